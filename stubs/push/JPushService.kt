/*
 * Stand-in for the push SDK's receiver base class and consent switch (see JPush.kt).
 */
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/**
 * The callbacks a push receiver overrides; this stand-in never calls them by itself.
 */
open class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
    open fun onConnected(context: Context?, connected: Boolean) {}
    open fun onRegister(context: Context?, registrationId: String) {}
    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {}
    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage) {}
    open fun onMessage(context: Context?, customMessage: CustomMessage) {}
}
