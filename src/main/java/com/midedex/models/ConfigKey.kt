/*
 * The constant names are the property names that get read, so renaming one changes which setting
 * is loaded.
 */
package com.midedex.models

/**
 * Keys of SmvConstants.extras, read from the SDK settings file under the same names.
 */
enum class ConfigKey {
    SMV_MatomoApiUrl,
    SMV_ReverseProxyUrl,
    SMV_MatomoSiteID,
    SMV_AppKey
}
