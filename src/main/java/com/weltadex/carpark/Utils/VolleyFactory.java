package com.weltadex.carpark.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the Volley request queue that the loaders built on it share.
 */
public class VolleyFactory {
    protected RequestQueue requestQueue;

    protected VolleyFactory(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
}
