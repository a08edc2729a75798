/*
 * Sends each log call to one of three chained sinks chosen by NotifierType. SYSTEM_ONLY goes
 * straight to Timber. DEFAULT appends to the file and then passes to Timber. EXTERNAL goes to the
 * crash reporter, then the file, then Timber. Each call builds its own timestamp before dispatch.
 */
package app.log

import com.mb.domain.notifier.NotifierType
import java.text.SimpleDateFormat
import java.util.Date

object LogRouter {
    private val systemLogger = SystemLogger()
    private val defaultLogger = FileLogger(systemLogger, 0)
    private val externalLogger = FileLogger(defaultLogger, 1)

    fun String?.isAppUrl(): Boolean = this != null && startsWith("masterbuilt://")

    fun String.d(message: String, notifierType: NotifierType = NotifierType.DEFAULT) = log(this, message, notifierType)

    @JvmStatic @JvmOverloads
    fun logWithDefaultType(category: String, message: String, type: NotifierType = NotifierType.DEFAULT, error: Exception? = null) {
        log(category, message, type, error)
    }

    @JvmStatic @JvmOverloads
    fun log(tag: String, message: String, type: NotifierType = NotifierType.DEFAULT, error: Exception? = null) {
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        // A fresh formatter is built on every call and gives no year, e.g. "03-07 14:05:09.123".
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS")
        val time = dateFormat.format(date)

        var logger: LogSink = when (type) {
            NotifierType.DEFAULT -> defaultLogger
            NotifierType.SYSTEM_ONLY -> systemLogger
            NotifierType.EXTERNAL -> externalLogger
        }
        logger.log(message, tag, time, error)
    }
}
