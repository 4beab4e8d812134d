/*
 * Shows the episodes of one series in a two-column grid, taking the series key and a coming-soon
 * flag from the arguments. onCreateView sets up the grid and asks SeasonPresenter to load, and the
 * results return through the PlayerCallback methods. openSeason builds a SeasonEpisodesSection and
 * takes the title from the first genre, while onVideoDenied shows the empty view if nothing has
 * loaded yet. The play methods forward their lists to MainActivity.playPlaylist, and dismiss sends
 * the user to the subscription section.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.PlayerCallback;
import com.dalravan.vod.ebonylifetv.adapters.SeasonEpisodesSection;
import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;
import com.dalravan.vod.ebonylifetv.presenters.SeasonContract;
import com.dalravan.vod.ebonylifetv.presenters.SeasonPresenter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class SeriesDetailFragment extends BaseContentFragment implements PlayerCallback, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = SeriesDetailFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Handed to SeasonEpisodesSection; nothing in this class assigns it, so it is 0.
     */
    private int position;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private SectionedRecyclerViewAdapter adapter;
    private String seriesKey;
    private MainActivity mainActivity;
    /**
     * Built with this fragment as its PlayerCallback, and also passed into each
     * SeasonEpisodesSection.
     */
    private SeasonContract presenter;

    @BindView(R.id.empty)
    TextView emptyTextView;

    /**
     * Set by openSeason, and once it is true onVideoDenied leaves the list as it is.
     */
    private boolean dataLoaded = false;
    private boolean comeFromComingSoon = false;

    private GridLayoutManager gridLayoutManager;

    /**
     * onCreateView reads both arguments back, so the fragment has to be created through this
     * method.
     */
    public static SeriesDetailFragment newInstance(String key, boolean comeFromComingSoon) {
        SeriesDetailFragment fragment = new SeriesDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("isComeFromComingSoon", comeFromComingSoon);
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SmvAnalytics.Companion.getInstance().logScreenName(getTag());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        // Opens the SUBSCRIPTION entry of Category through MainActivity.
        mainActivity.openSection(Category.SUBSCRIPTION);
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off before the reload starts, so no indicator shows while the load
        // runs.
        swipeRefreshLayout.setRefreshing(false);
        presenter.loadSeason(seriesKey);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint -> " + isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_detail, container, false);
        mainActivity = (MainActivity) getActivity();
        ButterKnife.bind(this, rootView);
        // With two columns, headers take the full width and other items pair up: a header at
        // position 0 fills row one, and items 1 to 4 fill two rows of two.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);

        // View type 0 spans both columns, every other item takes one
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which openSeason assigns before setAdapter; the grid
                // asks for span sizes only once an adapter is attached.
                switch (adapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        // getArguments() is null unless newInstance was used, and these reads would then throw.
        comeFromComingSoon = getArguments().getBoolean("isComeFromComingSoon");
        seriesKey = getArguments().getString("key");
        presenter = new SeasonPresenter(this);
        presenter.loadSeason(seriesKey);
        return rootView;
    }

    /**
     * Forwards the list to MainActivity.playPlaylist through a fresh cast of getActivity().
     */
    @Override
    public void playMovies(ArrayList<Movie> movie) {
        ((MainActivity) getActivity()).playPlaylist(movie);
    }


    @Override
    public void openSeason(SeasonSerieOrMoviesResponse season) {
        if (emptyTextView != null) emptyTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        // Each call makes a new adapter and replaces any earlier sections, and a null season
        // leaves the list empty.
        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        if (season != null) {
            adapter.addSection(new SeasonEpisodesSection(mainActivity, season, comeFromComingSoon, position, presenter));
            adapter.notifyDataSetChanged();
        }

        if (season != null && season.getData() != null) {
            // The title becomes the first genre's content, e.g. genres Drama then Comedy give
            // "Drama"; with no genres the earlier title stays, which is first "WithoutTitle".
            if (season.getData().getGenres() != null && season.getData().getGenres().size() > 0) {
                title = season.getData().getGenres().get(0).getContent();
            }
        }

        // Set even when season is null.
        dataLoaded = true;
        Log.d("Title", title);
    }

    /**
     * Stops the spinner and, only before any season has been shown, swaps the list for the empty
     * view.
     */
    @Override
    public void onVideoDenied() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (!dataLoaded) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hands the episodes to the same MainActivity.playPlaylist that the movies go to.
     */
    @Override
    public void playEpisodes(ArrayList<EpisodesItem> episodesItems) {
        ((MainActivity) getActivity()).playPlaylist(episodesItems);
    }
}
