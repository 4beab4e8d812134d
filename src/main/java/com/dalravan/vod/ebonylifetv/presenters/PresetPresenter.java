/*
 * Loads the app preset through the cached API and hands the response body to the PresetView.
 * showError is called only when the call itself fails. The other two methods pass section and
 * movie requests straight to the same view.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import android.content.SharedPreferences;

import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.PresetAppResponse;
import com.dalravan.vod.ebonylifetv.services.SmvService;
import com.dalravan.vod.ebonylifetv.utils.PresetView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresetPresenter extends BaseApiPresenter implements PresetContract {

    private final PresetView homeView;

    public PresetPresenter(PresetView view, SharedPreferences settings) {
        super(view.getContext());
        homeView = view;
    }

    @Override
    public void loadPreset() {

        SmvService smvService = service.buildCachedApi(homeView.getContext());

        Call<PresetAppResponse> response = smvService.getPreset();

        response.enqueue(new Callback<PresetAppResponse>() {
            @Override
            public void onResponse(Call<PresetAppResponse> call, Response<PresetAppResponse> response) {

                // A non-2xx status still lands here, with a null body that is passed on unchanged.
                homeView.showPreset(response.body());
            }

            @Override
            public void onFailure(Call<PresetAppResponse> call, Throwable t) {
                homeView.showError();
            }

        });
    }

    @Override
    public void showSection(String key, boolean comingSoon) {
        // Forwards to openSerie, passing the flag through unchanged.
        homeView.openSerie(key,comingSoon);
    }

    @Override
    public void showMovies(ArrayList<Movie> movies) {
        homeView.showMovies(movies);
    }

}
