/*
 * LOGGED when endpoint registration returns a primitive identity_key, otherwise NOT_LOGGED.
 */
package com.midedex.models

enum class SmvLoginState {
    NOT_LOGGED,
    LOGGED
}
