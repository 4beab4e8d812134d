/*
 * Holds one action's text, URL, stream number and key, with setters that store values unchecked;
 * an unset stream_id reads as 0 and unset strings read as null.
 */
package com.dalravan.vod.ebonylifetv.models;

public class Action {
	private String vod_skey;
	private int stream_id;
	private String text;
	private String url;

	public int getStream_id() {
		return stream_id;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getVod_skey() {
		return vod_skey;
	}

	public void setStream_id(int stream_id) {
		this.stream_id = stream_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVod_skey(String vod_skey) {
		this.vod_skey = vod_skey;
	}

	/**
	 * Prints stream_id first, though it is declared second; a null field shows as the word null
	 * inside its quotes.
	 */
	@Override
	public String toString() {
		return "Action{" +
				"stream_id = '" + stream_id + '\'' +
				",text = '" + text + '\'' +
				",vod_skey = '" + vod_skey + '\'' +
				",url = '" + url + '\'' +
				"}";
	}
}
