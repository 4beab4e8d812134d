package com.dalravan.vod.ebonylifetv.presenters;

/**
 * This is the list of series contract
 */
public interface SeriesListContract {

    /**
     * data is the section id.
     */
    void loadSeriesList(String data);

    void showSeries(String data);
}
