/*
 * A Gson model in which SerializedName pins the mixed-case JSON names of the three total-data
 * fields; the other properties use their own names as keys.
 */
package com.midedex.smvCounter.smvModel

import com.google.gson.annotations.SerializedName

/**
 * The data counter's model, stored as app.json by SmvCounterStorage.
 */
class SmvDataModel(
    var app: String,
    @SerializedName("image_Total_Data") var image_total_data: String,
    var session_data: String,
    @SerializedName("video_Total_Data") var video_total_data: String,
    @SerializedName("radio_Total_Data") var radio_total_data: String,
    var content_tv: String,
    var content_video: String,
    var content_radio: String,
    var application_total_data: Long,
    var total_data: Long,
    var sessions: List<Session>
) {
    /**
     * Because Session is inner, each one holds a reference to its SmvDataModel.
     */
    inner class Session {
        var session_data: Long = 0
        var elements: List<Element> = ArrayList()
    }

    class Element
}
