/*
 * Base for the presenters: the constructor gives each one its own Volley queue and the SmvService
 * that the provider returns for the same context.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalravan.vod.ebonylifetv.services.SmvService;
import com.dalravan.vod.ebonylifetv.services.SmvServiceProvider;

public abstract class BaseApiPresenter {
    RequestQueue requestQueue = null;
    SmvService service = null;

    public BaseApiPresenter(Context context){
        requestQueue = Volley.newRequestQueue(context);
        service = SmvServiceProvider.INSTANCE.getService(context);
    }
}
