/*
 * HomeFragment treats a null data field the same as a failed load.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * The app preset: the home highlights and sections in data.
 */
public class PresetAppResponse {
	private Data data;

	public Data getData() {
		return data;
	}
}
