/*
 * Plain mutable holder describing one piece of tracked content, with every field optional.
 */
package com.midedex.analytics.models

class ContentInfo {
    
    var title: String? = null
    var category: String? = null
    var id: String? = null
    var url: String? = null
}
