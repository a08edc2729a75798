package app.log

import logging.TreeRegistry
import logtree.LogTree

class SystemLogger : LogSink {
    override fun log(message: String, tag: String, time: String?, e: Exception?) {
        // Sets the tag on every registered tree for the current thread
        for (tree in TreeRegistry.trees) {
            (tree.threadTag as ThreadLocal<String>).set(tag)
        }
        // Flush runs only after every registered tree holds this tag.
        LogTree.flush()
    }
}
