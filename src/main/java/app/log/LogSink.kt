/*
 * Takes a message with its tag, and optionally a time and an exception.
 */
package app.log

interface LogSink {
    fun log(message: String, tag: String, time: String?, e: Exception?)
}
