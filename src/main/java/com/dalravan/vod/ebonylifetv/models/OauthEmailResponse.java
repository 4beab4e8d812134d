/*
 * Read-only answer to SmvApi.getEmail, with its tokens nested in DataBean.
 */
package com.dalravan.vod.ebonylifetv.models;

/**
 * Answer of the authorization code exchange: code 200 with the user tokens in data.
 */
public class OauthEmailResponse {
	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * Gson matches these snake_case field names to the JSON keys; the camelCase getters only
		 * rename them for callers.
		 */
		private String access_token;
		private String refresh_token;
		private int expires_in;

		public String getAccessToken() {
			return access_token;
		}

		public String getRefreshToken() {
			return refresh_token;
		}

		public int getExpiresIn() {
			return expires_in;
		}
	}
}
