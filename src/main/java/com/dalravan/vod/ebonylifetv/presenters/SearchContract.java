/*
 * One call: run a catalog search for the given query text.
 */
package com.dalravan.vod.ebonylifetv.presenters;

public interface SearchContract {

    void search(String query);
}
