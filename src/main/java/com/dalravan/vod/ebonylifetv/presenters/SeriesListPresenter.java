package com.dalravan.vod.ebonylifetv.presenters;

import com.dalravan.vod.ebonylifetv.adapters.SerieListView;
import com.dalravan.vod.ebonylifetv.models.SerieListInASectionResponse;
import com.dalravan.vod.ebonylifetv.services.SmvService;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is the presenter that receibe request to draw a list of series
 */
public class SeriesListPresenter extends BaseApiPresenter implements SeriesListContract {

    private SerieListView view;

    public SeriesListPresenter(SerieListView view){
        super(view.getContext());
        this.view = view;
    }

    /**
     * This method makes an api call to fetch a list of series
     *
     * @param sectionKey this is the id of the section
     */
    @Override
    public void loadSeriesList(String sectionKey) {

        Map<String, String> params = new HashMap<>();
        // The section id is sent under the parameter key "l", with the access token alongside.
        params.put("l", sectionKey);

        SmvService smvService = service.buildCachedApi(view.getContext());

        Call<SerieListInASectionResponse> response = smvService.getSeriesList(params, AppUtils.getAccessToken(view.getContext()));

        response.enqueue(new Callback<SerieListInASectionResponse>() {
            @Override
            public void onResponse(Call<SerieListInASectionResponse> call, Response<SerieListInASectionResponse> response) {
                // Non-2xx responses also arrive here, with a null body: they clear like a failure.
                if (response.body() == null) view.clearSeries(); else view.showSeries(response.body());
            }

            @Override
            public void onFailure(Call<SerieListInASectionResponse> call, Throwable t) {
                // Transport or parsing failures clear the list; the view gets no error
                // message.
                view.clearSeries();
            }
        });
    }

    /**
     * This method receives the key of the series that is going to be open
     *
     * @param key it is the key of the series to open
     */
    @Override
    public void showSeries(String key) {
        view.openSerie(key);
    }
}
