/*
 * Read-only: content has a getter and no setter.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * One genre of a title; content is its display name.
 */
public class GenresItem {
	private String content;

	public String getContent() {
		return content;
	}
}
