/*
 * SmvManager sets MAIL when the registration attaches a mail identity.
 */
package com.midedex.models

enum class SmvUserType {
    MAIL,
    MSISDN
}
