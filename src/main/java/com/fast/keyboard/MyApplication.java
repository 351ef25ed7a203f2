/*
 * Application-wide setup, plus a small hub that lets one part of the app notify another through
 * stored listeners. onCreate records whether the build is debuggable and initializes the Audience
 * Network helper. It then fetches ad ids into shared preferences and installs a global crash
 * handler. Work that touches the emoji provider and Realm runs on a background thread, which
 * downloads the dictionary tables only when they are empty. Each listener slot holds a single
 * listener: setting one replaces the last, and each forwarding method does nothing while its slot
 * is null.
 */
package com.fast.keyboard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fast.keyboard.emojies.EmojiManager;
import com.fast.keyboard.emojies.google.GoogleEmojiProvider;
import com.fast.keyboard.facebook.AudienceNetworkInitializeHelper;
import com.fast.keyboard.handler.ExceptionHandler;
import com.fast.keyboard.listener.ChangeLanguageOnFontClickListener;
import com.fast.keyboard.listener.OnItemRecyclerViewClick;
import com.fast.keyboard.listener.OnKeyboardStateListener;
import com.fast.keyboard.listener.OnKeyboardVisibility;
import com.fast.keyboard.listener.OnUpdateKeyboardInfoListener;
import com.fast.keyboard.model.DictEng;
import com.fast.keyboard.model.DictOther;
import com.fast.keyboard.utils.MySingleTon;
import com.fast.keyboard.utils.PreferenceUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.android.volley.VolleyLog.TAG;
import static com.fast.keyboard.utils.Constants.ADMOBS_IDs;
import static com.fast.keyboard.utils.Constants.FACEBOOK_Ids;
import static com.fast.keyboard.utils.Constants.IsInTestMode;
import static com.fast.keyboard.utils.Constants.MY_PREFS_NAME;
import static com.fast.keyboard.utils.WebServiceClass.BASE_URL;
import static com.fast.keyboard.utils.WebServiceClass.JSON_URL;
import static com.fast.keyboard.utils.WebServiceClass.LAN_CONTROL;
import static com.fast.keyboard.utils.WebServiceClass.TBL_ENG;
import static com.fast.keyboard.utils.WebServiceClass.TBL_OTHER;

public class MyApplication extends Application {

    /**
     * Realm file name that the default configuration opens. Each getlanTable writer reaches the
     * same database through Realm.getDefaultInstance.
     */
    private static final String testDbFileName = "fast_db.realm";
    private OnItemRecyclerViewClick onItemRecyclerViewClick;
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener;
    private OnKeyboardStateListener onKeyboardStateListener;
    private ChangeLanguageOnFontClickListener changeLanguageOnFontClickListener;
    private OnKeyboardVisibility onKeyboardVisibility;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate runs, so classes in
        // secondary dex files can load. Any failure is swallowed.
        try {
            MultiDex.install(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A nonzero result of the bitwise AND means the debuggable bit is set, which happens for
        // debug builds.
        boolean isTestMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        PreferenceUtils.getInstance(this).setValue(IsInTestMode, isTestMode);

        AudienceNetworkInitializeHelper.initialize(this);
        sendAndRequestResponse();

        // Threads with no handler of their own report uncaught exceptions to ExceptionHandler from
        // this point on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MyApplication.this));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The emoji provider is installed before the database work, so a Realm failure
                // below cannot skip it.
                EmojiManager.install(new GoogleEmojiProvider()); //use Google Emojis
                try {
                    Realm.init(MyApplication.this);

                    // Schema version 0 with no migration means any change to the Realm models
                    // needs a schema version and migration here.
                    RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                            .name(testDbFileName)
                            .schemaVersion(0)
                            .build();
                    // Set default instance of the configured DB
                    Realm.setDefaultConfiguration(realmConfig);
                    // get instance for test DB
                    Realm testRealm = Realm.getDefaultInstance();

                    // getlanTable only starts another thread and queues a request, so the count
                    // logged next is taken before the download finishes.
                    if (testRealm.where(DictEng.class).count() == 0) {
                        getlanTable(TBL_ENG);
                        Log.e("RESPONSE::",String.valueOf(testRealm.where(DictEng.class).count()));

                    }

                    if (testRealm.where(DictOther.class).count() == 0) {
                        getlanTable(TBL_OTHER);
                        Log.e("RESPONSE::",String.valueOf(testRealm.where(DictOther.class).count()));

                    }
                    // Realm instances are confined to the thread that opened them, so this one
                    // must be closed here on the background thread.
                    testRealm.close();

                } catch (Exception e) {
                    String message = e.getMessage();
                    Log.e(TAG, "Realm: " + message);
                }
            }
        }).start();

    }

    /**
     * Downloads one dictionary table and upserts its rows into Realm. The name selects both the
     * URL suffix and the model: TBL_ENG fills DictEng, and any other name fills DictOther.
     */
    private void getlanTable(String name) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String tableUrl = BASE_URL + LAN_CONTROL + name;
                // Request a json response from the provided URL
                StringRequest request = new StringRequest(Request.Method.GET, tableUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("RESPONSE::",response);
                                Realm realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        try {
                                            JSONObject tableResponse = new JSONObject(response);
                                            // The response must be an object with a "result"
                                            // array. A missing key, or an element that is not an
                                            // object, throws JSONException.
                                            JSONArray array = tableResponse.getJSONArray("result");
                                            if (name.equals(TBL_ENG)) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    // createOrUpdate matches rows by primary key, so
                                                    // running the download again updates rows instead of
                                                    // adding duplicates.
                                                    realm.createOrUpdateObjectFromJson(DictEng.class, array.getJSONObject(i));
                                                }
                                            } else {
                                                for (int i = 0; i < array.length(); i++) {
                                                    realm.createOrUpdateObjectFromJson(DictOther.class, array.getJSONObject(i));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // The exception is caught inside the transaction, so
                                            // execute returns normally and any rows already
                                            // written before the error are still committed.
                                            Log.e(TAG, "JSONException: " + e);
                                        }

                                    }
                                });
                                realm.close();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "RESPONSE::" + error.toString());
                    }
                });
                // Each attempt may wait up to 5000 ms before Volley retries with its default retry
                // count and backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                MySingleTon.getInstance(getApplicationContext()).addToRequestQue(request);
            }
        }).start();
    }

    /**
     * Fetches the ad-id JSON on a new request queue. It stores the first two strings of its "Ads"
     * array: index 0 under the AdMob key and index 1 under the Facebook key.
     */
    public void sendAndRequestResponse() {
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        final SharedPreferences.Editor prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        //REQUEST GENERATING ADMOB IDS
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);
                            // Both ids are read before anything is written, so a response with
                            // fewer than two entries throws before either preference is changed.
                            String admobIds = obj.getJSONArray("Ads").getString(0);
                            String facebookIds = obj.getJSONArray("Ads").getString(1);
                            prefs.putString(ADMOBS_IDs, admobIds);
                            prefs.putString(FACEBOOK_Ids, facebookIds);
                            // apply saves the changes asynchronously, and commit then writes them
                            // synchronously, so the ids are on disk when onResponse returns.
                            prefs.apply();
                            prefs.commit();
                        } catch (JSONException e) {
                            Log.e(TAG, "onResponse: "+ e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Error :" + error.toString());
                    }
                });
        mRequestQueue.add(stringRequest);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnItemRecyclerViewClick(OnItemRecyclerViewClick onItemRecyclerViewClick){
        this.onItemRecyclerViewClick=onItemRecyclerViewClick;
    }

    public void invokeThemeClickListener(int position){
        if (this.onItemRecyclerViewClick !=null){
            onItemRecyclerViewClick.onItemClick(position);
        }
    }
    public void setOnThemeUpdateListener(OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener){
        this.onUpdateKeyboardInfoListener=onUpdateKeyboardInfoListener;
    }
    /**
     * onUpdateTheme, onUpdateKeyboardSettings, onUpdateKeyboardFonts and onUpdateKeyboardSize all
     * forward to the single listener set by setOnThemeUpdateListener, each to a different
     * callback.
     */
    public void onUpdateTheme(){
        if (this.onUpdateKeyboardInfoListener !=null){
            onUpdateKeyboardInfoListener.onUpdateCandidateBackground();
        }
    }
    public void onUpdateKeyboardSettings(){
        if (this.onUpdateKeyboardInfoListener !=null){
            onUpdateKeyboardInfoListener.onUpdateSoundVibrationDictionarySettings();
        }
    }
    public void onUpdateKeyboardFonts(){
        if (this.onUpdateKeyboardInfoListener !=null){
            onUpdateKeyboardInfoListener.onUpdateFonts();
        }
    }
    public void setOnKeyboardVisibility(OnKeyboardVisibility onKeyboardVisibility){
        this.onKeyboardVisibility=onKeyboardVisibility;
    }
    public void setKeyboardVisibility(int visibility){
        if (this.onKeyboardVisibility !=null){
            onKeyboardVisibility.onKeyboardVisibility(visibility);
        }
    }
    public void onUpdateKeyboardSize(int size, boolean isShowThirdRowSpace){
        if (this.onUpdateKeyboardInfoListener !=null){
            onUpdateKeyboardInfoListener.onChangeSize(size, isShowThirdRowSpace);
        }
    }
    /**
     * Despite the name, this replaces any earlier listener rather than adding to a list.
     */
    public void addOnKeyboardStateListener(OnKeyboardStateListener onKeyboardStateListener) {
        this.onKeyboardStateListener = onKeyboardStateListener;
    }

    /**
     * Returns null until a listener has been registered.
     */
    public OnKeyboardStateListener getOnKeyboardStateListener(){
        return this.onKeyboardStateListener;
    }
    public void setChangeLanguageOnFontClickListener(ChangeLanguageOnFontClickListener changeLanguageOnFontClickListener) {
        this.changeLanguageOnFontClickListener=changeLanguageOnFontClickListener;
    }
    public void onFontClicked(){
        if (this.changeLanguageOnFontClickListener !=null){
            this.changeLanguageOnFontClickListener.onFontClicked();
        }
    }
}
