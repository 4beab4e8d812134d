/*
 * Pairs one Detail with one content object; both start null and are set independently, so either
 * may be absent when read.
 */
package com.dalravan.vod.ebonylifetv.models;

public class ElementsItem {
	private Detail detail;
	private Content content;

	public Content getContent() {
		return content;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		return "ElementsItem{" +
				"detail = '" + detail + '\'' +
				",content = '" + content + '\'' +
				"}";
	}
}
