package com.dalravan.vod.ebonylifetv.presenters;

import com.dalravan.vod.ebonylifetv.adapters.SeasonDetailView;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;
import com.dalravan.vod.ebonylifetv.services.SmvService;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is the SeasonDataPresenter, it loads a season and opens its videos.
 */
public class SeasonDataPresenter extends BaseApiPresenter implements SeasonDataContract {

    private SeasonDetailView view;
    /**
     * The last body received. It stays null until the first response and is overwritten by each
     * later one, including null bodies from error statuses.
     */
    private SeasonSerieOrMoviesResponse seasonResponse;

    public SeasonDataPresenter(SeasonDetailView view){
        super(view.getContext());
        this.view = view;
    }

    public void loadSeason(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("k", key);

        SmvService smvService = service.buildCachedApi(view.getContext());

        Call<SeasonSerieOrMoviesResponse> response = smvService.getSerieSeasonOrMovie(params, AppUtils.getAccessToken(view.getContext()));

        response.enqueue(new Callback<SeasonSerieOrMoviesResponse>() {
            @Override
            public void onResponse(Call<SeasonSerieOrMoviesResponse> call, Response<SeasonSerieOrMoviesResponse> response) {
                // The view receives the body before it is stored; a non-2xx response (null body) clears it.
                if (response.body() == null) view.clearItems(); else
                view.showSeason(response.body());
                seasonResponse = response.body();
            }

            @Override
            public void onFailure(Call<SeasonSerieOrMoviesResponse> call, Throwable t) {
                // On failure the view's items are cleared, and seasonResponse keeps its previous
                // value.
                view.clearItems();
            }
        });
    }

    /**
     * This method receives the video's "video_url" and "video_skey" and opens it
     *
     * @param videoUrls the "video_url" and "video_skey" of the video to open
     */
    @Override
    public void showSeasonData(HashMap<String, String> videoUrls) {

        view.openVideo(videoUrls);
    }

}
