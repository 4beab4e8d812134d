/*
 * Describes one analytics event and turns it into a flat string map whose keys depend on the kind
 * of target.
 */
package com.midedex.analytics.models

class TrackingEvent {

    var target: ContentType? = null
    var name: String? = null
    var content: ContentInfo? = null
    var params: HashMap<String, String>? = null

    /**
     * Builds a new map on each call. A null target gives an empty map. SCREEN needs name, and VOD
     * and LIVE need content.id, or the !! throws NullPointerException.
     */
    fun toParams(): HashMap<String, String> {
        val params = HashMap<String, String>()

        when (target) {
            ContentType.SCREEN -> {
                params["type"] = "view"
                params["action"] = "open"
                params["resource_value"] = name!!.toLowerCase()
            }
            ContentType.VOD -> {
                params["type"] = "vod"
                params["action"] = "play"
                params["id"] = content?.id!!
            }
            ContentType.LIVE -> {
                params["type"] = "live"
                params["action"] = "play"
                params["id"] = content?.id!!
            }
            else -> {}
        }

        return params
    }
}
