// Stand-in for the geo-IP client library (com.androidfung.geoip), written from its callers in this app.
// Base URL: system property geoip.url, default https://ip-api.geoip.example/.
package com.androidfung.geoip;

import com.androidfung.geoip.model.GeoIpResponseModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public final class ServicesManager {

    public interface GeoIpService {
        /** Location of the caller's own IP address. */
        @GET("json")
        Call<GeoIpResponseModel> getGeoIp();
    }

    private ServicesManager() {
    }

    public static GeoIpService getGeoIpService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("geoip.url", "https://ip-api.geoip.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeoIpService.class);
    }
}
