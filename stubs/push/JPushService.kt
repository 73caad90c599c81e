/*
 * Stand-in for the push SDK's receiver base class and consent switch (see JPush.kt).
 */
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/**
 * The callbacks a push receiver overrides. A broadcast of one of JPushInterface's actions (the
 * manifest registers the app's receiver for them) is handed to the matching callback; this
 * stand-in sends no broadcast by itself.
 */
open class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val extras = intent?.extras
        fun notification() = NotificationMessage().apply {
            msgId = extras?.getString(JPushInterface.EXTRA_MSG_ID)
            notificationTitle = extras?.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
            notificationContent = extras?.getString(JPushInterface.EXTRA_ALERT)
            notificationExtras = extras?.getString(JPushInterface.EXTRA_EXTRA)
        }
        when (intent?.action) {
            JPushInterface.ACTION_REGISTRATION_ID ->
                onRegister(context, extras?.getString(JPushInterface.EXTRA_REGISTRATION_ID) ?: "")
            JPushInterface.ACTION_CONNECTION_CHANGE ->
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false))
            JPushInterface.ACTION_MESSAGE_RECEIVED -> onMessage(context, CustomMessage().apply {
                messageId = extras?.getString(JPushInterface.EXTRA_MSG_ID)
                title = extras?.getString(JPushInterface.EXTRA_TITLE)
                message = extras?.getString(JPushInterface.EXTRA_MESSAGE)
                extra = extras?.getString(JPushInterface.EXTRA_EXTRA)
            })
            JPushInterface.ACTION_NOTIFICATION_RECEIVED -> onNotifyMessageArrived(context, notification())
            JPushInterface.ACTION_NOTIFICATION_OPENED -> onNotifyMessageOpened(context, notification())
        }
    }
    open fun onConnected(context: Context?, connected: Boolean) {}
    open fun onRegister(context: Context?, registrationId: String) {}
    /**
     * No branch of onReceive calls this callback, so it never runs in this stub, while the push
     * SDK calls it with the result of an alias operation.
     */
    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {}
    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage) {}
    open fun onMessage(context: Context?, customMessage: CustomMessage) {}
}
