/*
 * Read-only wrapper of a DataItem list, which may be missing or empty in a response.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

/**
 * The series of one section; the list screen reads only the first data entry.
 */
public class SerieListInASectionResponse {
	private List<DataItem> data;

	public List<DataItem> getData() {
		return data;
	}
}
