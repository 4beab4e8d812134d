/*
 * Lists the series of one section in a two-column grid and opens a detail fragment when one is
 * picked. onCreateView reads the section key and title from the arguments, shows a loading dialog
 * and asks SeriesListPresenter to load. showSeries then reads the first entry of the response,
 * updates the activity header and the title, and either fills the grid through SerieListAdapter or
 * shows an empty-section message. clearSeries handles the failure path, and openSerie picks the
 * detail fragment from the chosen key and this section's key.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.SerieListAdapter;
import com.dalravan.vod.ebonylifetv.adapters.SerieListView;
import com.dalravan.vod.ebonylifetv.models.SerieListInASectionResponse;
import com.dalravan.vod.ebonylifetv.presenters.SeriesListContract;
import com.dalravan.vod.ebonylifetv.presenters.SeriesListPresenter;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class SeriesListFragment extends BaseContentFragment implements SerieListView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = SeriesListFragment.class.getSimpleName();

    @BindView(R.id.recycler_view_list)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty)
    TextView emptyTextView;

    /**
     * Built with this fragment as its SerieListView, and also given to SerieListAdapter.
     */
    SeriesListContract presenter;
    private String sectionKey;
    private SectionedRecyclerViewAdapter adapter;
    private MainActivity mainActivity;

    /**
     * Set once a non-empty list is shown, and after that clearSeries keeps that list visible.
     */
    private boolean dataLoaded = false;

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog when the screen pauses while a load is still running.
        AppUtils.dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the fragment's tag as the screen name each time the fragment starts.
        SmvAnalytics.Companion.getInstance().logScreenName(getTag());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Posting defers the reload to the main thread's queue, and showSeries or clearSeries
        // stops the spinner.
        swipeRefreshLayout.post(() -> presenter.loadSeriesList(sectionKey));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint -> " + isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_list, container, false);
        ButterKnife.bind(this, rootView);
        mainActivity = (MainActivity) getActivity();
        // Both values come from newInstance; the title here is the upper-cased category title, and
        // showSeries replaces it.
        sectionKey = getArguments().getString("key");
        title = getArguments().getString("title");
        presenter = new SeriesListPresenter(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // View type 0 spans both columns, every other item takes one
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getSectionItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // This dialog is dismissed by whichever of showSeries, clearSeries or onPause runs first.
        AppUtils.showLoadingDialog(getActivity(), getString(R.string.getting_pakages_text));

        presenter.loadSeriesList(sectionKey);
        return rootView;
    }

    @Override
    public void showSeries(SerieListInASectionResponse serieList) {
        // Records the response's toString in the Crashlytics log, which is attached to later crash
        // reports.
        Crashlytics.log(Log.DEBUG, TAG, serieList.toString());

        // Everything below reads only the first entry of getData(), so the response must hold at
        // least one entry.
        final String firstSectionId = serieList.getData().get(0).getKey();

        mainActivity.updateHeader(firstSectionId);

        // For example, a first entry titled "Drama Series" replaces the "DRAMA SERIES" that came
        // from the arguments.
        title = serieList.getData().get(0).getTitle();

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        AppUtils.dismissLoadingDialog();
        // The first entry's elements decide the branch: non-null and non-empty fills the grid, and
        // anything else shows the empty message.
        if (serieList.getData().get(0).getElements() != null && serieList.getData().get(0).getElements().size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter field is assigned before setAdapter, so the span lookup can read it when
            // the grid lays out.
            adapter = new SectionedRecyclerViewAdapter();
            // The whole response goes to SerieListAdapter, not just its first entry.
            adapter.addSection(new SerieListAdapter(mainActivity, serieList, presenter));
            recyclerView.setAdapter(adapter);
            dataLoaded = true;
            adapter.notifyDataSetChanged();

        } else {
            if (serieList.getData().get(0).getElements() != null && serieList.getData().get(0).getElements().size() != 0) {
                clearSeries();
            } else {
                // Here the empty view shows the section_empty text, whereas clearSeries only
                // toggles visibility.
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText(R.string.section_empty);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Failure path: dismisses the dialog, stops the spinner, and shows the empty view only before
     * the first successful load.
     */
    @Override
    public void clearSeries() {
        AppUtils.dismissLoadingDialog();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (!dataLoaded) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openSerie(String key) {
        // Keys are matched by substring: a key containing "tvod" opens SerieSeasonForTVODFragment,
        // whose newInstance sets the coming-soon flag to false.
        if(key.contains("tvod")){
            mainActivity.showFragment(SerieSeasonForTVODFragment.newInstance(key), key, true);
        }else {
            // Otherwise the coming-soon flag follows this section's key, e.g. true under the
            // "coming-soon" key of Category.COMING_SOON.
            if (sectionKey.contains("coming-soon")) {
                mainActivity.showFragment(SeriesDetailFragment.newInstance(key, true), key, true);
            } else {
                mainActivity.showFragment(SeriesDetailFragment.newInstance(key, false), key, true);
            }
        }
    }

    public static Fragment newInstance(Category category) {
        SeriesListFragment fragment = new SeriesListFragment();
        final Bundle bundle = new Bundle();
        // toUpperCase uses the default locale; DRAMA_SERIES, for instance, gives the title "DRAMA
        // SERIES" and the key "drama-series".
        bundle.putString("title", category.title.toUpperCase());
        bundle.putString("key", category.key);
        fragment.setArguments(bundle);
        return fragment;
    }
}
