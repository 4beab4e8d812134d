/*
 * Describes one item in detail: text fields such as title, synopsis and trailer links, a
 * background object, a list of info entries, and three values typed only as Object. Setters store
 * input unchecked, and getters return the same references.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class Detail {
	private String trailer;
	/**
	 * episodeCount, description and vodId are declared Object, so a caller has to test the runtime
	 * type before reading any of them.
	 */
	private Object episodeCount;
	private Background background;
	private Object description;
	/**
	 * Unlike the Synopsis object held in Data, synopsis here is a plain String.
	 */
	private String synopsis;
	private String title;
	private String key;
	private Object vodId;
	private String trailer_url;
	private List<InfosItem> infos;

	public Background getBackground() {
		return background;
	}

	public Object getDescription() {
		return description;
	}

	public Object getEpisodeCount() {
		return episodeCount;
	}

	public List<InfosItem> getInfos() {
		return infos;
	}

	public String getKey() {
		return key;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getTitle() {
		return title;
	}

	public String getTrailer() {
		return trailer;
	}

	public String getTrailer_url() {
		return trailer_url;
	}

	public Object getVodId() {
		return vodId;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public void setDescription(Object description) {
		this.description = description;
	}

	public void setEpisodeCount(Object episodeCount) {
		this.episodeCount = episodeCount;
	}

	public void setInfos(List<InfosItem> infos) {
		this.infos = infos;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	public void setTrailer_url(String trailer_url) {
		this.trailer_url = trailer_url;
	}

	public void setVodId(Object vodId) {
		this.vodId = vodId;
	}

	/**
	 * Leaves out vodId and labels episodeCount as episode_count, so the printed names do not all
	 * match the field names.
	 */
	@Override
	public String toString() {
		return "Detail{" +
				"trailer = '" + trailer + '\'' +
				",episode_count = '" + episodeCount + '\'' +
				",background = '" + background + '\'' +
				",description = '" + description + '\'' +
				",synopsis = '" + synopsis + '\'' +
				",title = '" + title + '\'' +
				",key = '" + key + '\'' +
				",infos = '" + infos + '\'' +
				",trailer_url = '" + trailer_url + '\'' +
				"}";
	}
}
