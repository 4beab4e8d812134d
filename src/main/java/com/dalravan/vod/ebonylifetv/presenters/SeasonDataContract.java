package com.dalravan.vod.ebonylifetv.presenters;

import java.util.HashMap;

/**
 * This is the contract for the SeasonDataPresenter
 */
public interface SeasonDataContract {

    /**
     * This method receibe the arguments to open a season
     *
     * @param data This is al the arguments that needs a season in order to write the detail
     *             including: season description, title, cover image, vote average, etc
     */
    void showSeasonData(HashMap<String, String> data);

}
