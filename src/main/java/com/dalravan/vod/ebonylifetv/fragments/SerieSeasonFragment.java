/*
 * Declares the three views that SerieSeasonFragment_ViewBinding fills, and implements the refresh
 * and SeasonDetailView callbacks with empty bodies, so each of these calls returns with no effect.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.SeasonDetailView;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;

import java.util.HashMap;

public class SerieSeasonFragment extends BaseContentFragment implements SeasonDetailView, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Nothing in this class inflates a layout or calls ButterKnife.bind, so these fields are set
     * only when other code binds them.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView emptyTextView;

    @Override
    public void onRefresh() {

    }

    @Override
    public void showSeason(SeasonSerieOrMoviesResponse season) {

    }

    @Override
    public void clearItems() {

    }

    @Override
    public void openVideo(HashMap<String, String> videoUrls) {

    }
}
