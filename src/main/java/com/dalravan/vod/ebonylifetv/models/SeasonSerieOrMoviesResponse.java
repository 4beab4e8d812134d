/*
 * Read-only wrapper of one Data object, the same type the home preset uses.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * A series with its seasons, or a movie, in data.
 */
public class SeasonSerieOrMoviesResponse {
	private Data data;

	public Data getData() {
		return data;
	}
}
