/*
 * Read-only holder of one string value, with no setter.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * One info line of a detail; the cards show the value of the first one.
 */
public class InfosItem {
	private String value;

	public String getValue() {
		return value;
	}
}
