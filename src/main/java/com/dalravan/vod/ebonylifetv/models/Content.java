/*
 * Read-only: the single image field has a getter and no setter.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * Card content of an element: its image URL.
 */
public class Content {
	private String image;

	public String getImage() {
		return image;
	}
}
