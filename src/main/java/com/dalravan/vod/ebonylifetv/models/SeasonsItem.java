/*
 * Holds one season as a label and its list of episodes. The list is stored and returned as the
 * same reference, and toString prints the label before the episodes.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class SeasonsItem {
	private List<EpisodesItem> episodes;
	private String label;

	public List<EpisodesItem> getEpisodes() {
		return episodes;
	}

	public String getLabel() {
		return label;
	}

	public void setEpisodes(List<EpisodesItem> episodes) {
		this.episodes = episodes;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return "SeasonsItem{" +
				"label = '" + label + '\'' +
				",episodes = '" + episodes + '\'' +
				"}";
	}
}
