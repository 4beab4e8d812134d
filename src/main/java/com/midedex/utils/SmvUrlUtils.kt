/*
 * Builds the bookmark get and set URLs for a key. They use SmvConstants.endpoint with an "api/"
 * segment when it is non-empty, otherwise apiUrl. Either base must end with a slash.
 */
package com.midedex.utils

import android.net.Uri

class SmvUrlUtils {
    companion object SmvUrlUtilsCompanion {
        fun getBookmarkGetUrl(skey: String): String {
            val url =
                if (SmvConstants.endpoint.isNotEmpty())
                    // Uri.parse followed by toString returns the text unchanged, so skey is
                    // inserted without percent-encoding.
                    Uri.parse("${SmvConstants.endpoint}api/v2/bookmark/$skey/get")
                else Uri.parse("${SmvConstants.apiUrl}v2/bookmark/$skey/get")
            return url.toString()
        }

        fun getBookmarkSetUrl(skey: String): String {
            val url =
                if (SmvConstants.endpoint.isNotEmpty())
                    Uri.parse("${SmvConstants.endpoint}api/v2/bookmark/$skey/set")
                else Uri.parse("${SmvConstants.apiUrl}v2/bookmark/$skey/set")
            return url.toString()
        }
    }
}
