/*
 * Turns a throwable whose message contains a known network-error phrase into a new Throwable
 * holding only its code, such as "Code: 02". Any other throwable is returned unchanged.
 */
package com.midedex.utils

import java.util.HashMap

class SmvThrowable {
    companion object SmvThrowableCompanion {
        private val ERROR_CODES = hashMapOf(
            "01" to "No address associated with hostname",
            "02" to "failed to connect to"
        )

        fun getErrorCodes(): HashMap<String, String> {
            return ERROR_CODES
        }

        fun toCodedThrowable(t: Throwable): Throwable {
            for (e in getErrorCodes()) {
                // HashMap order is unspecified, so the code chosen is unspecified if a message
                // matches both phrases.
                if (t.message?.contains(e.value) == true)
                    return Throwable("Code: ${e.key}")
            }
            return t
        }
    }
}
