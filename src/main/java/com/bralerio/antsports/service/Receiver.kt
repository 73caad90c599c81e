/*
 * Receives JPush callbacks through the SDK's JPushMessageReceiver base class and logs them. Each
 * override calls the superclass first, so the base class's own handling still runs, and then
 * writes one log line. Connection state is logged at debug level. Alias results, arriving
 * notification content, opened notification extras and custom message bodies are logged at error
 * level. Registration is passed to the superclass with no logging.
 */
package com.bralerio.antsports.service

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.orhanobut.logger.Logger

class Receiver : JPushMessageReceiver() {

    /**
     * Prefix for the error-level log lines; it goes into the format string ahead of %s.
     */
    private val TAG = "MyJPushReceiver"

    override fun onConnected(context: Context?, connected: Boolean) {
        super.onConnected(context, connected)
        Logger.d("info 6666666 ReveiverJPush connected == b $connected")
    }

    override fun onRegister(context: Context?, s: String) {
        super.onRegister(context, s)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
        Logger.e("$TAG %s", jPushMessage.toString())
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        super.onNotifyMessageArrived(context, message)
        Logger.e("$TAG %s", "onNotifyMessageArrived" + message.notificationContent)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage) {
        super.onNotifyMessageOpened(context, message)
        Logger.e("$TAG %s", message.notificationExtras)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
        Logger.e("$TAG %s", "onMessage" + customMessage.message)
    }
}
