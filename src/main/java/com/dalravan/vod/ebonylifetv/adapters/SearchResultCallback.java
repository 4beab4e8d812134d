/*
 * Receives single search results with their query, an end-of-search call, and supplies a Context.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;

import com.dalravan.vod.ebonylifetv.models.SearchResult;

public interface SearchResultCallback {

    Context getContext();

    void onSearchResult(SearchResult item, String query);

    void onSearchFinished();
}
