/*
 * Sets up process-wide state when the app starts: two lifecycle observers, a shared Volley request
 * queue and a single geo-IP lookup that stores a country code. Both observers are registered on
 * ProcessLifecycleOwner, so they receive foreground and background transitions for the whole
 * process rather than for any one activity. Other components reach the queue through
 * getRequestQueue or addToRequestQueue, which only work once onCreate has built it.
 */
package com.dalravan.vod.ebonylifetv;

import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidfung.geoip.ServicesManager;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.crashlytics.android.Crashlytics;
import com.midedex.SmvManager;
import com.midedex.smvCounter.SmvForegroundBackgroundObserver;
import com.midedex.utils.SmvApplicationStateListener;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class App extends MultiDexApplication {


    private static final String TAG = App.class.getSimpleName();

    private RequestQueue requestQueue;
    private SmvApplicationStateListener appStateListener = new SmvApplicationStateListener();
    /**
     * Built during field initialisation, before onCreate runs, with the application itself as its
     * argument.
     */
    private SmvForegroundBackgroundObserver foregroundObserver =
            new SmvForegroundBackgroundObserver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener gets its observer from ConfigStore before it is registered, so it already
        // has a target when the first lifecycle event arrives.
        appStateListener.setSmvActivityObserver(SmvManager.ConfigStore.get());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(foregroundObserver);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appStateListener);

        // The application context is used so the queue holds no reference to an activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.start();

        //Geo Ip Request
        ServicesManager.getGeoIpService().getGeoIp().enqueue(new Callback<GeoIpResponseModel>() {
            @Override
            public void onResponse(Call<GeoIpResponseModel> call, Response<GeoIpResponseModel> response) {
                // Only a response with a body updates the stored code; a null body or a null
                // country leaves the earlier value in place.
                if (response != null && response.body() != null) {
                    Crashlytics.log(Log.DEBUG, TAG, "GeoIpService: onResponse -> " + response.body().toString());
                    String respCountry = response.body().getCountry();
                    if (respCountry != null)
                        AppUtils.saveCountryCode(getApplicationContext(), respCountry);
                }
            }

            @Override
            public void onFailure(Call<GeoIpResponseModel> call, Throwable t) {
                //in case of error
                AppUtils.saveCountryCode(getApplicationContext(), "US");
                Crashlytics.log(Log.DEBUG, TAG, "GeoIpService: onFailure ->@" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Country US because the request is failed", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        requestQueue.stop();
    }

    public RequestQueue getRequestQueue() {

        return requestQueue;
    }

    /**
     * Needs onCreate to have run first, since requestQueue is null until then.
     */
    public void addToRequestQueue(JsonObjectRequest request) {

        requestQueue.add(request);
    }
}
