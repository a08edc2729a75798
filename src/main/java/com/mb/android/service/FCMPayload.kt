/*
 * Carries a push message's title and body plus a mutable map of extra string fields, and prints
 * all three for logging.
 */
package com.mb.android.service

import kotlin.collections.joinToString

// holds the payload of an FCM message
class FCMPayload(val title:String, val message:String) {
    val data: HashMap<String, String> = HashMap()

    override fun toString(): String {
        return "FCMPayload(title='$title', message='$message', data=${if(data.isNotEmpty()) data.entries.joinToString(prefix = "{", postfix = "}") { "${it.key}=${it.value}"} else {"{}"}})"
    }
}
