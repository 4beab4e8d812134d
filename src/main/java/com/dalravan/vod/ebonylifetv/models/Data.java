/*
 * Groups the fields of one title record: plain values such as duration, key, original title and
 * trailer links, single nested objects, and lists of creators, genres, highlights, images,
 * nationalities, seasons and sections. Each setter stores what it is given without copying or
 * checking. Each getter returns that same reference, so changing a list obtained from a getter
 * changes this object. No field is derived from another, so trailer and trailer_url are set and
 * read independently.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class Data {
	private List<CreatorsItem> creators;
	/**
	 * A plain int, so a record whose duration was never set reads 0 rather than null, and callers
	 * cannot tell a missing value from zero.
	 */
	private int duration;
	private List<GenresItem> genres;
	private List<HighlightsItem> highlights;
	private List<ImagesItem> images;
	private String key;
	private Movie movie;
	private List<NationalitiesItem> nationalities;
	private String original_title;
	/**
	 * Seasons and sections are held here but left out of toString, so printed output never shows
	 * them.
	 */
	private List<SeasonsItem> seasons;
	private List<SectionsItem> sections;
	private Synopsis synopsis;
	private String trailer;
	private String trailer_url;

	public List<CreatorsItem> getCreators() {
		return creators;
	}

	public int getDuration() {
		return duration;
	}

	public List<GenresItem> getGenres() {
		return genres;
	}

	public List<HighlightsItem> getHighlights() {
		return highlights;
	}

	public List<ImagesItem> getImages() {
		return images;
	}

	public String getKey() {
		return key;
	}

	public Movie getMovie() {
		return movie;
	}

	public List<NationalitiesItem> getNationalities() {
		return nationalities;
	}

	public String getOriginal_title() {
		return original_title;
	}

	public List<SeasonsItem> getSeasons() {
		return seasons;
	}

	public List<SectionsItem> getSections() {
		return sections;
	}

	public Synopsis getSynopsis() {
		return synopsis;
	}

	public String getTrailer() {
		return trailer;
	}

	public String getTrailer_url() {
		return trailer_url;
	}

	public void setCreators(List<CreatorsItem> creators) {
		this.creators = creators;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setGenres(List<GenresItem> genres) {
		this.genres = genres;
	}

	public void setHighlights(List<HighlightsItem> highlights) {
		this.highlights = highlights;
	}

	public void setImages(List<ImagesItem> images) {
		this.images = images;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
	}

	public void setNationalities(List<NationalitiesItem> nationalities) {
		this.nationalities = nationalities;
	}

	public void setOriginal_title(String original_title) {
		this.original_title = original_title;
	}

	public void setSeasons(List<SeasonsItem> seasons) {
		this.seasons = seasons;
	}

	public void setSections(List<SectionsItem> sections) {
		this.sections = sections;
	}

	public void setSynopsis(Synopsis synopsis) {
		this.synopsis = synopsis;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	public void setTrailer_url(String trailer_url) {
		this.trailer_url = trailer_url;
	}

	/**
	 * Prints nine of the fourteen fields and skips creators, highlights, nationalities, seasons
	 * and sections. Images, genres, movie and synopsis print through their own toString.
	 */
	@Override
	public String toString() {
		return "Data{" +
				"duration = '" + duration + '\'' +
				",trailer = '" + trailer + '\'' +
				",images = '" + images + '\'' +
				",original_title = '" + original_title + '\'' +
				",movie = '" + movie + '\'' +
				",genres = '" + genres + '\'' +
				",synopsis = '" + synopsis + '\'' +
				",key = '" + key + '\'' +
				",trailer_url = '" + trailer_url + '\'' +
				"}";
	}
}
