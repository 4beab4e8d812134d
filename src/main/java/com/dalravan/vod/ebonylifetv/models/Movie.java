/*
 * Parcelable movie record that code can also build by hand through its setters. vod_id has no
 * setter, so a hand-built Movie keeps it at 0. The player reads only video_url, casting each
 * playlist item to Movie when isMovie is set.
 */
package com.dalravan.vod.ebonylifetv.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playable movie or trailer. video is the stream key, or "denied" when the user may not play
 * it; it travels to the player in the "video_playlist" extra.
 */
public class Movie implements Parcelable {
	private String title;
	private String video;
	private String video_url;
	private int vod_id;

	public Movie() {
	}

	/**
	 * Order must match writeToParcel: string title, string video, string video_url, then int
	 * vod_id.
	 */
	protected Movie(Parcel in) {
		title = in.readString();
		video = in.readString();
		video_url = in.readString();
		vod_id = in.readInt();
	}

	public String getVideo() {
		return video;
	}

	public String getVideo_url() {
		return video_url;
	}

	public int getVod_id() {
		return vod_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(video);
		dest.writeString(video_url);
		dest.writeInt(vod_id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Movie> CREATOR = new Creator<Movie>() {
		@Override
		public Movie createFromParcel(Parcel in) {
			return new Movie(in);
		}

		@Override
		public Movie[] newArray(int size) {
			return new Movie[size];
		}
	};
}
