/*
 * Lists the targets of a TrackingEvent; SmvManager's session logging uses SESSION.
 */
package com.midedex.analytics.models

enum class ContentType {
    SCREEN,
    VOD,
    LIVE,
    SESSION
}
