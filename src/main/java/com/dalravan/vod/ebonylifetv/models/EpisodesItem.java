/*
 * Parcelable episode record with getters only, rebuilt on the receiving side through CREATOR and
 * the protected parcel constructor.
 */
package com.dalravan.vod.ebonylifetv.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One episode of a season. video is the stream key, or "denied" when the user may not play it;
 * episodes travel to the player in the "video_playlist" extra.
 */
public class EpisodesItem implements Parcelable {
	private String title;
	private String description;
	private String image;
	private int number;
	private String video;
	private String video_url;
	private int vod_id;

	public EpisodesItem() {
	}

	/**
	 * Reads in the exact order writeToParcel writes: three strings, an int, two strings, an int.
	 * Changing one order without the other shifts every later field.
	 */
	protected EpisodesItem(Parcel in) {
		title = in.readString();
		description = in.readString();
		image = in.readString();
		number = in.readInt();
		video = in.readString();
		video_url = in.readString();
		vod_id = in.readInt();
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public int getNumber() {
		return number;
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeInt(number);
		dest.writeString(video);
		dest.writeString(video_url);
		dest.writeInt(vod_id);
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * The platform looks this field up by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Creator<EpisodesItem> CREATOR = new Creator<EpisodesItem>() {
		@Override
		public EpisodesItem createFromParcel(Parcel in) {
			return new EpisodesItem(in);
		}

		@Override
		public EpisodesItem[] newArray(int size) {
			return new EpisodesItem[size];
		}
	};
}
