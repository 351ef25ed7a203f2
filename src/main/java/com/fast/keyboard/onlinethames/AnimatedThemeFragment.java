/*
 * Shows online keyboard themes by category, fetched from a web service with Volley. Once the view
 * exists, it requests the category list and the slider items; the categories fill a horizontal
 * strip, and 1.5 seconds later the first category's themes are requested. Picking a category in
 * the strip or on the slider goes through the shared click listener and posts that type to the
 * preview endpoint. The parsed themes go into a shared list that, when the AdMob flag is on, first
 * gets loaded native ads inserted, and the single-column grid or the empty text is then shown.
 * Every request uses a 50-second timeout and no retries.
 */
package com.fast.keyboard.onlinethames;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.fast.keyboard.R;
import com.fast.keyboard.model.Theme;
import com.fast.keyboard.onlinethames.adapters.CategoryOnlineThemeAdapter;
import com.fast.keyboard.onlinethames.adapters.SliderAdapterExample;
import com.fast.keyboard.onlinethames.adapters._ThemeAdapter;
import com.fast.keyboard.onlinethames.listners.ThemeCategoryClickListener;
import com.fast.keyboard.onlinethames.models.CategoryOnline;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.MySingleTon;
import com.fast.keyboard.utils.WebServiceClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimatedThemeFragment extends Fragment {

    /**
     * Shown on create and again at each category fetch; setRecyclerView hides it, as do the
     * category request's failure paths.
     */
    private ProgressBar loadAnimatedThemes = null;
    private RecyclerView mReyclerViewCategory;
    private _ThemeAdapter mAdapter;
    private RecyclerView mRecyclerviewDetail = null;
    /**
     * Holds Object because it mixes Theme items and UnifiedNativeAd items; each category response
     * clears and refills it, and the grid adapter is built over this field.
     */
    private ArrayList<Object> previewOBJArrayList;
    Context context;
    /**
     * Ads from the current load only; cleared before each category's ad request so insertion
     * offsets start fresh.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Passed to loadAds as the number of native ads to request per category.
     */
    public static final int ITEMS_PER_AD = 1;
    /**
     * Gap between inserted ads, recomputed in insertAdsInMenuItems from the theme and ad counts.
     */
    int offset;
    TextView tvEmpty;


    SliderView banner;


    private ArrayList<CategoryOnline> categoryOnlineArrayList;
    private CategoryOnlineThemeAdapter categoryOnlineThemeAdapter;

    /**
     * Shared by the category strip and the slider adapter; each click starts a new fetch that
     * replaces the current list.
     */
    ThemeCategoryClickListener recyclerViewClick = new ThemeCategoryClickListener() {
        @Override
        public void onCategoryClick(String type) {

            getDataFromServer(type);


        }
    };

    public AnimatedThemeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_theme_layout, container, false);
        loadAnimatedThemes = view.findViewById(R.id.loadAnimatedTheme);
        context = view.getContext();
        // Visible from the start because the category request begins right after this view is
        // created.
        loadAnimatedThemes.setVisibility(View.VISIBLE);
        mRecyclerviewDetail = view.findViewById(R.id._themes_recyclerView);
        mReyclerViewCategory = view.findViewById(R.id.catReyclerview);
        tvEmpty = view.findViewById(R.id.tvEmpty);





        mReyclerViewCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));




        banner = view.findViewById(R.id.imageSlider);


        // Created here, before onViewCreated starts the requests whose callbacks add to them.
        previewOBJArrayList = new ArrayList<>();
        categoryOnlineArrayList = new ArrayList<>();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests share one queue and may finish in either order; the slider does not depend
        // on the categories.
        LoadCategoriesThemes();
        LoadSliderItems();
    }

    void LoadSliderItems(){
        // tbname picks the slider table; the answer is read as a JSON array of objects with type
        // and background strings.
        String url = WebServiceClass.Baseurl + "select_categories.php?" + "tbname=" + Constants.TABLE_THEME_SLIDERS;
        ArrayList<Theme> sliderlist = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "onResponse: " + response );
                try {
                    // A non-array answer or a missing key throws before loadImageSlider, so the
                    // slider stays empty and the partly built list is dropped.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        Theme theme = new Theme();
                        JSONObject object = array.getJSONObject(i);
                        theme.setType(object.getString("type"));
                        theme.setBackground(object.getString("background"));
                        sliderlist.add(theme);
                    }


                    loadImageSlider(sliderlist);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: "+ e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error);
            }
        });
        // 50,000 ms timeout with a retry count of 0.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: a timeout or a 401/403 answer reaches the error listener at once.
                throw error;
            }
        });
        // Add the request to the RequestQueue.
        MySingleTon.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    void LoadCategoriesThemes() {
        // Same endpoint as the slider, but tbname picks the category table; each object needs id,
        // type and name.
        String url = WebServiceClass.Baseurl + "select_categories.php?" + "tbname=" + Constants.TABLE_THEME_CATEOGORY;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "onResponse: " + response);
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        CategoryOnline category = new CategoryOnline();
                        JSONObject object = array.getJSONObject(i);
                        category.setId(object.getInt("id"));
                        category.setType(object.getString("type"));
                        category.setName(object.getString("name"));
                        categoryOnlineArrayList.add(category);
                        Log.e(VolleyLog.TAG, "RESPONSE:: THEME" + array.length());
                    }


                    categoryOnlineThemeAdapter = new CategoryOnlineThemeAdapter(context, categoryOnlineArrayList, recyclerViewClick);
                    mReyclerViewCategory.setAdapter(categoryOnlineThemeAdapter);

                    // Volley delivers responses on the main thread, so this Handler posts back to
                    // it; after 1500 ms the first category's themes load without a click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!categoryOnlineArrayList.isEmpty()) {
                                String type = categoryOnlineArrayList.get(0).getType();
                                getDataFromServer(type);

                            }
                        }
                    }, 1500);


                } catch (JSONException e) {
                    // A parse failure only hides the spinner; the grid and the empty text stay as
                    // they were.
                    loadAnimatedThemes.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadAnimatedThemes.setVisibility(View.GONE);

                Log.e(TAG, "onErrorResponse: " + error);
                Log.e(VolleyLog.TAG, "RESPONSE:: THEME" + error.toString());
            }
        });
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: a timeout or a 401/403 answer reaches the error listener at once.
                throw error;
            }
        });
        // Add the request to the RequestQueue.
        MySingleTon.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }


    private void getDataFromServer(String type) {
        loadAnimatedThemes.setVisibility(View.VISIBLE);
        // Sent as a POST whose form body carries the chosen category type.
        String url = WebServiceClass.Baseurl + "select_preview.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, response -> {
            try {
                // Cleared before parsing so a new category replaces the old items, any inserted
                // ads included.
                previewOBJArrayList.clear();
                JSONArray array = new JSONArray(response);
                Log.e(TAG, "getDataFromServer: " + response);
                for (int i = 0; i < array.length(); i++) {
                    Theme themeModel = new Theme();
                    JSONObject object = array.getJSONObject(i);
                    themeModel.setId(object.getInt("id"));
                    themeModel.setThemeName(object.getString("theme_name"));
                    themeModel.setImgPath(object.getString("theme_preview"));
                    themeModel.setBackground(object.getString("background"));

                    previewOBJArrayList.add(themeModel);
                }
                if (previewOBJArrayList != null) {
                    // Drops the previous category's ads so they are neither reinserted nor counted
                    // in the new offset.
                    mNativeAds.clear();
                    // With the AdMob flag set, the list is shown only after the ads load or fail.
                    // Otherwise it is shown at once.
                    if (Constants.getAdIds(context).isAdmob_status()) {
                        loadNativeAds();
                    } else {
                        setRecyclerView(previewOBJArrayList);
                    }
                }
            } catch (JSONException e) {
                // A parse failure clears anything parsed so far, so setRecyclerView shows the
                // empty text.
                previewOBJArrayList.clear();
                setRecyclerView(previewOBJArrayList);
                Log.e(TAG, "getDataFromServer: " + e.getLocalizedMessage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors and timeouts take the same path as a parse failure: empty list,
                // empty text.
                previewOBJArrayList.clear();
                setRecyclerView(previewOBJArrayList);
                Log.e(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body; Type carries the category type
                // passed in.
                Map<String, String> params = new HashMap<>();
                params.put("Type", type);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: a timeout or a 401/403 answer reaches the error listener at once.
                throw error;
            }
        });
        // Add the request to the RequestQueue. The view's context stays set after the user has
        // left, when getActivity() is null and the delayed first load can still run.
        MySingleTon.getInstance(context).getRequestQueue().add(stringRequest);


    }


    private void setRecyclerView(ArrayList<Object> arrayList) {
        // An empty list shows the empty text and hides the grid; otherwise a new adapter is built
        // each time, replacing the old one.
        if (!arrayList.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
            loadAnimatedThemes.setVisibility(View.GONE);
            mRecyclerviewDetail.setVisibility(View.VISIBLE);
            mAdapter = new _ThemeAdapter(getActivity(), previewOBJArrayList, 0, getFragmentManager());

            mAdapter.notifyDataSetChanged();
            // A span count of 1 lays the grid out as a single column.
            mRecyclerviewDetail.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            mRecyclerviewDetail.setAdapter(mAdapter);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            mRecyclerviewDetail.setVisibility(View.GONE);
            loadAnimatedThemes.setVisibility(View.GONE);
        }
    }




    private void loadImageSlider(ArrayList<Theme> list){
        banner.startAutoCycle();
        banner.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        banner.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // The slider adapter gets the same click listener as the category strip, so a slide click
        // goes through getDataFromServer.
        banner.setSliderAdapter(new SliderAdapterExample(context, list, recyclerViewClick));

    }


    private void insertAdsInMenuItems() {
        Log.e("TAG", "insertAdsInMenuItems: ");
        // With no ads this returns without building the grid.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // spread the loaded ads evenly through the theme list
        offset = (previewOBJArrayList.size() / mNativeAds.size()) + 1;
        // Example: 10 themes and 2 ads give offset 10/2+1 = 6; the first ad goes at index 1 (list
        // now 11), the next at 7, which is not past 11, so both are placed.
        int index = 1;
        for (UnifiedNativeAd ad : mNativeAds) {
            // Index 1 keeps the first theme at the top, ahead of any ad. A category with no themes
            // gets no ad, and shows the empty text.
            if (index > previewOBJArrayList.size()) {
                break;
            }
            // Inserting shifts later items right, so the next index counts in the growing list,
            // ads included.
            previewOBJArrayList.add(index, ad);
            index = index + offset;
        }
        setRecyclerView(previewOBJArrayList);

    }

    private void loadNativeAds() {

        Log.e("TAG", "loadNativeAds: ");

        // Uses the native ad unit id from the shared AdsIds.
        adLoader = new AdLoader.Builder(context, Constants.getAdIds(context).getNative_id())
                .forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                mNativeAds.add(unifiedNativeAd);
                                // This callback can fire once per ad; inserting only after the
                                // loader finishes builds the list once, with every ad it got.
                                if (!adLoader.isLoading()) {
                                    insertAdsInMenuItems();
                                }

                            }
                        }).withAdListener(
                new AdListener() {
                    // This int-code failure callback shows the themes without ads so the list is
                    // not held back.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                        /*set all the  data in adapter*/
                        setRecyclerView(previewOBJArrayList);
                    }
                }).build();

        // Requests ITEMS_PER_AD native ads in one load; the callbacks above decide when the grid
        // appears.
        adLoader.loadAds(new AdRequest.Builder().build(), ITEMS_PER_AD);

    }


}
