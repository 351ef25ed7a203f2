package com.fast.keyboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, for the dictionaries, the themes and the images.
 */
public class MySingleTon {
    private static MySingleTon instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private MySingleTon(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized MySingleTon getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new MySingleTon(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Fetches the image at the URL and hands it to the listener on the main thread.
     */
    public void loadImage(String url, Response.Listener<Bitmap> listener) {
        addToRequestQue(new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
                error -> Log.e("MySingleTon", "loadImage " + url + ": " + error)));
    }
}
