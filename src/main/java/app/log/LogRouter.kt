package app.log

import com.mb.domain.notifier.NotifierType
import java.text.SimpleDateFormat
import java.util.Date

object LogRouter {
    private val systemLogger = SystemLogger()
    private val defaultLogger = FileLogger(systemLogger, 0)
    private val externalLogger = FileLogger(defaultLogger, 1)

    fun isAppUrl(url: String?): Boolean {
        // Null returns false; the scheme prefix match is case-sensitive.
        return (url != null && url.startsWith("masterbuilt://"))
    }

    fun logWithDefaultType(tag: String, msg: String, type: NotifierType = NotifierType.DEFAULT) {
        log(tag, msg, type, null)
    }

    fun log(tag: String, msg: String, type: NotifierType, error: Exception?) {
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        // A new formatter per call, since SimpleDateFormat keeps mutable state and must not be
        // shared across threads unsynchronized. The pattern has no year.
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS")
        val time = dateFormat.format(date)

        // No else branch, so adding a NotifierType value forces a choice here.
        var logger: LogSink = when (type) {
            NotifierType.DEFAULT -> defaultLogger
            NotifierType.SYSTEM_ONLY -> systemLogger
            NotifierType.EXTERNAL -> externalLogger
        }
        logger.log(msg, tag, time, error)
    }
}
