/*
 * Holds one section of a record: a key, a title, a name object, an untyped highlight list and the
 * ElementsItem entries it contains. Setters store values unchecked, and getters return the stored
 * references.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class SectionsItem {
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

	/**
	 * Prints key first; DataItem declares the same fields but prints key last.
	 */
	@Override
	public String toString() {
		return "SectionsItem{" +
				"key = '" + key + '\'' +
				",highlight = '" + highlight + '\'' +
				",elements = '" + elements + '\'' +
				",name = '" + name + '\'' +
				",title = '" + title + '\'' +
				"}";
	}
}
