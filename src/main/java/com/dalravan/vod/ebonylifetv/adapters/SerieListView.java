/*
 * Declares what a series list screen offers: show or clear series, open one by key, and give a
 * Context.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;

import com.dalravan.vod.ebonylifetv.models.SerieListInASectionResponse;

public interface SerieListView {

    void showSeries(SerieListInASectionResponse serieListResponse);

    void clearSeries();

    void openSerie(String key);

    Context getContext();
}
