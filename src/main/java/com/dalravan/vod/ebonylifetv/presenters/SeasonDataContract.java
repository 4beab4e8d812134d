package com.dalravan.vod.ebonylifetv.presenters;

import java.util.HashMap;

/**
 * This is the contract for the SeasonDataPresenter
 */
public interface SeasonDataContract {

    /**
     * This method receives the video's "video_url" and "video_skey" and opens it
     *
     * @param videoUrls the "video_url" and "video_skey" of the video to open
     */
    void showSeasonData(HashMap<String, String> videoUrls);

}
