/*
 * Configures Logger once with a pretty format and a fixed tag, and gates all output on the
 * SHOW_SYSTEM_MSG flag.
 */
package com.bralerio.antsports.tools

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * The app's logging set-up: Logger prints only while SHOW_SYSTEM_MSG is on.
 */
object LogTools {
    /**
     * Read on every log call, so switching it takes effect without calling initLogger again.
     */
    var SHOW_SYSTEM_MSG = false

    fun initLogger() {
        val strategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).tag("AntSports").build()
        // Clearing first keeps a repeated initLogger from adding a second adapter, which would
        // print each line twice.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(object : AndroidLogAdapter(strategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean = SHOW_SYSTEM_MSG
        })
    }

    fun e(tag: String, msg: String) {
        if (SHOW_SYSTEM_MSG) Logger.t(tag).e(msg)
    }
}
