package app.log

import app.analytics.AnalyticsDelegate
import com.google.android.gms.measurement.internal.x
import com.google.firebase.crashlytics.internal.common.m_2
import com.mb.domain.architecture.AppGlobals
import crashreport.CrashReporter
import crashtask.WorkerTask
import java.io.File

/**
 * Level 0 appends each entry to a local file; any other level forwards it to the crash reporter
 * instead. Both paths call super.log first.
 */
class FileLogger(target: LogSink?, private val level: Int) : AnalyticsDelegate(target) {
    override fun log(message: String, tag: String, time: String?, e: java.lang.Exception?) {
        when (level) {
            0 -> {
                super.log(message, tag, time, e)
                val log = "$time $tag : $message"
                val application = AppGlobals.application
                // Appends the entry to log.txt in the app's files directory
                File(x.b().filesDir.path + "/log.txt").appendText("\n$log")
            }
            else -> {
                super.log(message, tag, time, e)
                val log = "$time $tag : $message"
                // Hands the entry, and any exception, to the crash reporter's worker
                val core = CrashReporter.getInstance().core
                // The timestamp is the time elapsed since core.d, not epoch milliseconds.
                val timestamp = System.currentTimeMillis() - core.d
                core.o.a_3.a(m_2(core, timestamp, log, 0))
                // A null exception sends only the text entry; a non-null one also queues a
                // separate task carrying the exception.
                if (e != null) {
                    val exceptionCore = CrashReporter.getInstance().core
                    exceptionCore.o.a_3.a(WorkerTask(27, exceptionCore, e))
                }
            }
        }
    }
}
