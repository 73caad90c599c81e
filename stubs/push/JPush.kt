/*
 * Stand-in for the push SDK (cn.jpush / cn.jiguang), which no registry here serves. A push
 * service is not rebuilt: this keeps the switches and the registration id the app reads (made
 * once per install and kept), and the receiver and message types the app's receivers use. No
 * message ever arrives from outside.
 */
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    const val ACTION_REGISTRATION_ID = "push.stand_in.REGISTRATION"
    const val ACTION_MESSAGE_RECEIVED = "push.stand_in.MESSAGE_RECEIVED"
    const val ACTION_NOTIFICATION_RECEIVED = "push.stand_in.NOTIFICATION_RECEIVED"
    const val ACTION_NOTIFICATION_OPENED = "push.stand_in.NOTIFICATION_OPENED"
    const val ACTION_CONNECTION_CHANGE = "push.stand_in.CONNECTION_CHANGE"
    const val ACTION_RICHPUSH_CALLBACK = "push.stand_in.RICHPUSH_CALLBACK"
    const val EXTRA_REGISTRATION_ID = "push.extra.REGISTRATION_ID"
    const val EXTRA_TITLE = "push.extra.TITLE"
    const val EXTRA_MESSAGE = "push.extra.MESSAGE"
    const val EXTRA_EXTRA = "push.extra.EXTRA"
    const val EXTRA_CONTENT_TYPE = "push.extra.CONTENT_TYPE"
    const val EXTRA_MSG_ID = "push.extra.MSG_ID"
    const val EXTRA_NOTIFICATION_ID = "push.extra.NOTIFICATION_ID"
    const val EXTRA_NOTIFICATION_TITLE = "push.extra.NOTIFICATION_TITLE"
    const val EXTRA_ALERT = "push.extra.ALERT"
    const val EXTRA_CONNECTION_CHANGE = "push.extra.CONNECTION_CHANGE"
    const val EXTRA_FILE_PATH = "push.extra.FILE_PATH"
    const val EXTRA_HTML_PATH = "push.extra.HTML_PATH"
    const val EXTRA_HTML_RES = "push.extra.HTML_RES"

    private const val PREFS = "push_stand_in"

    var debugMode = false
        private set

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    fun init(context: Context) {
        getRegistrationID(context)
    }

    fun initCrashHandler(context: Context) {}

    fun stopCrashHandler(context: Context) {}

    /**
     * Made on first call and kept in the app's preferences, so it is the same on every launch.
     */
    fun getRegistrationID(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString("registration_id", null)
            ?: UUID.randomUUID().toString().replace("-", "").take(19).also {
                prefs.edit().putString("registration_id", it).apply()
            }
    }

    fun isPushStopped(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("stopped", false)

    fun stopPush(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", true).apply()
    }

    fun resumePush(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", false).apply()
    }

    fun clearAllNotifications(context: Context) {}

    fun reportNotificationOpened(context: Context, msgId: String?) {}
}

class NotificationMessage {
    var msgId: String? = null
    var notificationTitle: String? = null
    var notificationContent: String? = null
    var notificationExtras: String? = null
    override fun toString() = "NotificationMessage(msgId=$msgId, title=$notificationTitle, content=$notificationContent)"
}

class CustomMessage {
    var messageId: String? = null
    var title: String? = null
    var message: String? = null
    var extra: String? = null
    override fun toString() = "CustomMessage(messageId=$messageId, message=$message)"
}

class JPushMessage {
    var alias: String? = null
    var errorCode: Int = 0
    var sequence: Int = 0
    override fun toString() = "JPushMessage(alias=$alias, errorCode=$errorCode, sequence=$sequence)"
}
