/*
 * Pairs each device, screen and time parameter with the lowercase string stored in key.
 */
package com.midedex.models

/**
 * Parameter keys
 */
enum class ParameterKey(val key: String) {
    DEVICE_MODEL("device_model"),
    GAID_IDFSA("gaid_idfsa"),
    OS_LANGUAGE("os_language"),
    OS_NAME("os_name"),
    OS_VERSION("os_version"),
    SCREEN_WIDTH("screen_width"),
    SCREEN_HEIGHT("screen_height"),
    SCREEN_DPI("screen_dpi"),
    TIMEZONE("timezone"),
    TIMESTAMP("timestamp")
}
