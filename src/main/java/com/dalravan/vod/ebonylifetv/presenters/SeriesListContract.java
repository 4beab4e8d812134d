package com.dalravan.vod.ebonylifetv.presenters;

/**
 * This is the list of series contract
 */
public interface SeriesListContract {

    /**
     * sectionKey is the section id.
     */
    void loadSeriesList(String sectionKey);

    void showSeries(String key);
}
