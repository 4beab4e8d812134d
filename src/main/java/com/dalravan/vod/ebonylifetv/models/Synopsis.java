/*
 * Read-only holder whose only field shares its type's name, EN.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * Synopsis by language; only the English one is read.
 */
public class Synopsis {
	private EN EN;

	public EN getEN() {
		return EN;
	}
}
