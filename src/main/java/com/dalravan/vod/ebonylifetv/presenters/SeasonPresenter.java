/*
 * Loads a season, series or movie by key for the player and reports back through its
 * PlayerCallback. A response with a body goes to openSeason, while a transport failure or an empty
 * body calls onVideoDenied. The show methods forward episode and movie lists to the matching play
 * calls, and showError calls dismiss on the view.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import com.dalravan.vod.ebonylifetv.adapters.PlayerCallback;
import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;
import com.dalravan.vod.ebonylifetv.services.SmvService;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeasonPresenter extends BaseApiPresenter implements SeasonContract {

    private PlayerCallback view;

    public SeasonPresenter(PlayerCallback view){
        super(view.getContext());
        this.view = view;
    }

    @Override
    public void loadSeason(String key) {

        Map<String,String> params = new HashMap<>();
        // The key goes out as the "k" parameter, with the stored access token, through the cached
        // API variant.
        params.put("k",key);

        SmvService smvService = service.buildCachedApi(view.getContext());

        Call<SeasonSerieOrMoviesResponse> response = smvService.getSerieSeasonOrMovie(params, AppUtils.getAccessToken(view.getContext()));

        response.enqueue(new Callback<SeasonSerieOrMoviesResponse>() {
            @Override
            public void onResponse(Call<SeasonSerieOrMoviesResponse> call, Response<SeasonSerieOrMoviesResponse> response) {

                // A non-2xx response (null body) is a failed load too.
                if (response.body() == null) view.onVideoDenied(); else
                view.openSeason(response.body());
            }

            @Override
            public void onFailure(Call<SeasonSerieOrMoviesResponse> call, Throwable t) {
                view.onVideoDenied();
            }
        });

    }

    @Override
    public void showEpisodes(ArrayList<EpisodesItem> data) {
        view.playEpisodes(data);
    }

    @Override
    public void showMovies(ArrayList<Movie> data) {
        view.playMovies(data);
    }

    @Override
    public void showError() {
        // An error is handled by dismissing the view; no message is shown here.
        view.dismiss();
    }
}
