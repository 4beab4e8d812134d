/*
 * Quality levels that getResizedImageUrl turns into the q=L, q=M and q=H query values.
 */
package com.dalravan.vod.ebonylifetv.utils

enum class ImageSize {
    LOW,
    MEDIUM,
    HIGH
}
