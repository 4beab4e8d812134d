/*
 * Read-only holder of one image value, with no setter in this class.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * Background image of a highlight or a detail.
 */
public class Background {
	private String image;

	public String getImage() {
		return image;
	}
}
