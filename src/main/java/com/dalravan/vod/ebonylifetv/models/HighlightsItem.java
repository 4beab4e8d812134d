/*
 * Read-only banner record with getters and no setters, so nothing in this class changes its values
 * once they are filled in.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * One banner of the home pager. A key containing "live" marks a live channel; message is the
 * optional text shown over the banner.
 */
public class HighlightsItem {
	private Action action;
	private Background background;
	private String key;
	private String message;
	private String title;

	public Action getAction() {
		return action;
	}

	public Background getBackground() {
		return background;
	}

	public String getKey() {
		return key;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}
}
