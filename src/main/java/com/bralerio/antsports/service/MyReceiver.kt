/*
 * Handles JPush broadcast intents by reading the extras bundle and branching on the intent action.
 * It first probes a few common keys (title, extra JSON, content type, message ID) and logs only
 * the message ID. It then dispatches on the registration, custom message, notification received,
 * notification opened, connection change and rich-push callback actions. Any other action is
 * logged as unhandled. Only the notification-opened branch does more than read values and print:
 * it shows a short toast and reports the open to JPush with the message ID.
 */
package com.bralerio.antsports.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.orhanobut.logger.Logger

class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The !! means a broadcast with no extras throws NullPointerException here, before any
        // branch runs.
        val bundle = intent.extras!!
        if (bundle.containsKey(JPushInterface.EXTRA_TITLE)) {
            val title = bundle.getString(JPushInterface.EXTRA_TITLE)
        }
        if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
            val extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA)
        }
        if (bundle.containsKey(JPushInterface.EXTRA_CONTENT_TYPE)) {
            val contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE)
        }
        if (bundle.containsKey(JPushInterface.EXTRA_MSG_ID)) {
            val msgIdString = bundle.getString(JPushInterface.EXTRA_MSG_ID)

            Logger.d("info 6666666 MyReveiver == msgIdString $msgIdString")
        }

        // Each comparison puts the constant first, so a null intent.action matches nothing and
        // falls through to the final else branch instead of throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            val regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID)

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {

            println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE))
            // 自定义消息不会展示在通知栏
            if (bundle.containsKey(JPushInterface.EXTRA_MESSAGE)) {
                val message =
                    bundle.getString(JPushInterface.EXTRA_MESSAGE)
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {

            println("收到了通知")
            // 通知的标题
            val title =
                bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
            // 通知内容
            val content =
                bundle.getString(JPushInterface.EXTRA_ALERT)

            // 通知栏中的 Notification ID。可用于清除 Notification
            val notificationId =
                bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {

            println("用户点击打开了通知")
            val toast = Toast.makeText(context, "你表点人家啦。。。。", Toast.LENGTH_SHORT).show()

            // The message ID is read again from the same bundle; getString yields null if the key
            // is absent.
            JPushInterface.reportNotificationOpened(
                context,
                bundle.getString(JPushInterface.EXTRA_MSG_ID)
            )
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE == intent.action) {
            // This value is read from the intent rather than the bundle, and defaults to false
            // when the extra is missing.
            val connected =
                intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK == intent.action) {

            // 需要自己定义富媒体行为，即：ActionRichPush
            if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
                val str = intent.getStringExtra(JPushInterface.EXTRA_EXTRA)
            }
            // 本地的资源文件路径，使用时将"file://"和path拼接起来即可
            if (bundle.containsKey(JPushInterface.EXTRA_FILE_PATH)) {
                val file =
                    bundle.getString(JPushInterface.EXTRA_FILE_PATH)
            }
            if (bundle.containsKey(JPushInterface.EXTRA_HTML_PATH)) {
                val webpage =
                    bundle.getString(JPushInterface.EXTRA_HTML_PATH)
            }
            if (bundle.containsKey(JPushInterface.EXTRA_HTML_RES)) {
                // The !! throws if the key exists but holds no string. The comma-separated list
                // becomes one array entry per resource, so "a.png,b.css" gives two entries.
                val path =
                    bundle.getString(JPushInterface.EXTRA_HTML_RES)!!
                        .split(",")
                        .toTypedArray()
                // path是包含所有资源的路径
            }
        } else {
            Logger.d("其它的action行为 Unhandled intent - %s", intent.action)
        }
    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        // Each key is read with the getter for its expected type: the notification ID as an Int,
        // the connection flag as a Boolean, and everything else as a String. Non-string values
        // stored under other keys therefore print as null.
        for (key in bundle.keySet()) {
            if (key == JPushInterface.EXTRA_NOTIFICATION_ID) {
                sb.append("\nkey:$key, value:" + bundle.getInt(key))
            } else if (key == JPushInterface.EXTRA_CONNECTION_CHANGE) {
                sb.append("\nkey:$key, value:" + bundle.getBoolean(key))
            } else {
                sb.append("\nkey:$key, value:" + bundle.getString(key))
            }
        }
        // An empty bundle returns an empty string; otherwise every entry begins with a newline.
        return sb.toString()
    }
}
