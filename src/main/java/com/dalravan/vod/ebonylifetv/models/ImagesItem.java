/*
 * Records one image by a remote URL, a local URL and a list of tags; the two URLs are stored
 * separately and are not linked.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class ImagesItem{
	private String remote_url;
	private String local_url;
	private List<TagsItem> tags;

	public String getLocal_url(){
		return local_url;
	}

	public String getRemote_url(){
		return remote_url;
	}

	public List<TagsItem> getTags(){
		return tags;
	}

	public void setLocal_url(String local_url){
		this.local_url = local_url;
	}

	public void setRemote_url(String remote_url){
		this.remote_url = remote_url;
	}

	public void setTags(List<TagsItem> tags){
		this.tags = tags;
	}

	/**
	 * Prints all three fields; a null tag list shows as null.
	 */
	@Override
 	public String toString(){
		return 
			"ImagesItem{" + 
			"remote_url = '" + remote_url + '\'' + 
			",local_url = '" + local_url + '\'' + 
			",tags = '" + tags + '\'' +
			"}";
		}
}
