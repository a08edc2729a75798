/*
 * Logs to Timber under the tag: error with exception, else debug.
 */
package app.log

import timber.log.Timber

class SystemLogger : LogSink {
    override fun log(message: String, tag: String, time: String?, e: Exception?) {
        if (e != null) Timber.tag(tag).e(e, message) else Timber.tag(tag).d(message)
    }
}
