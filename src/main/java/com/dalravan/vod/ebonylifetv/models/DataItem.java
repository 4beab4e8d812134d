/*
 * Holds one titled group of elements with a key, a name object and an untyped highlight list. Its
 * five fields match those of SectionsItem, but the two are separate types and cannot be used in
 * place of each other.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class DataItem {
	/**
	 * Typed as List<Object>, so entries come back uncast and callers must check each entry's type
	 * before using it.
	 */
	private List<Object> highlight;
	private List<ElementsItem> elements;
	private Name name;
	private String title;
	private String key;

	public List<ElementsItem> getElements() {
		return elements;
	}

	public List<Object> getHighlight() {
		return highlight;
	}

	public String getKey() {
		return key;
	}

	public Name getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setElements(List<ElementsItem> elements) {
		this.elements = elements;
	}

	public void setHighlight(List<Object> highlight) {
		this.highlight = highlight;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(Name name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "DataItem{" +
				"highlight = '" + highlight + '\'' +
				",elements = '" + elements + '\'' +
				",name = '" + name + '\'' +
				",title = '" + title + '\'' +
				",key = '" + key + '\'' +
				"}";
	}
}
