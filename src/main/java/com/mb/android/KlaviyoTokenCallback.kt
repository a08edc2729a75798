/*
 * Adapts a Kotlin lambda into a Play services success listener and hands it the non-null token.
 */
package com.mb.android

import com.google.android.gms.tasks.OnSuccessListener

class KlaviyoTokenCallback(private val callback: (String) -> Unit) : OnSuccessListener<String>{

    override fun onSuccess(token: String?) {
        callback(token!!)
    }
}
