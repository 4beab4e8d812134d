/*
 * Read-only holder of one text value, reached through Synopsis.getEN.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * The English text of a synopsis.
 */
public class EN {
	private String content;

	public String getContent() {
		return content;
	}
}
