package app.log

import com.google.android.gms.measurement.internal.AppContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

/**
 * Level 0 appends each entry to a local file; any other level forwards it to the crash reporter
 * instead. Both paths hand the entry to target first.
 */
class FileLogger(private val target: LogSink?, private val level: Int) : LogSink {
    override fun log(message: String, tag: String, time: String?, e: java.lang.Exception?) {
        when (level) {
            0 -> {
                target?.log(message, tag, time, e)
                val log = "$time $tag : $message"
                // Appends the entry to log.txt in the app's files directory
                File(AppContext.context().filesDir.path + "/log.txt").appendText("\n$log")
            }
            else -> {
                target?.log(message, tag, time, e)
                val log = "$time $tag : $message"
                // Hands the entry, and any exception, to the crash reporter
                FirebaseCrashlytics.getInstance().log(log)
                if (e != null) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
