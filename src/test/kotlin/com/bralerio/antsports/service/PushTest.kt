/*
 * Launches the app with Launcher.launchApp, then sends broadcasts straight to the application and
 * counts log lines to prove that each receiver ran. The first check looks for MyReceiver among the
 * registered receivers with the message action, and a broadcast carrying message id m-1 must then
 * log that id once. The loop sends the two push actions, one after the other, and each must add
 * one MyJPushReceiver line.
 */
package com.bralerio.antsports.service

import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.tools.LogTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Push at the start: the splash registers MyReceiver for the app's message action, and Receiver (a
 * JPushMessageReceiver, registered in the manifest) takes the push broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * This counts every captured line that contains the text, so lines logged earlier also count;
     * the loop compares against a count taken before each send.
     */
    private fun logged(text: String) = ShadowLog.getLogs().count { it.msg.contains(text) }

    @Test
    fun receiversTakeAMessageAndAnOpenedNotification() {
        Launcher.launchApp()
        val app = RuntimeEnvironment.getApplication()
        // This is set before any broadcast is sent, so it is on when the receivers' log lines are
        // produced and counted.
        LogTools.SHOW_SYSTEM_MSG = true
        val action = "com.bralerio.anisports.permission.JPUSH_MESSAGE"
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is MyReceiver && it.intentFilter.hasAction(action) })

        app.sendBroadcast(Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, "m-1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, logged("msgIdString m-1"))

        for (push in listOf(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            val before = logged("MyJPushReceiver")
            // setPackage limits delivery to the app's own receivers. The assertion message is the
            // action, so a failure names which of the two pushes was missed.
            app.sendBroadcast(Intent(push).setPackage(app.packageName)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m-2").putExtra(JPushInterface.EXTRA_MESSAGE, "goal")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"gameid\":\"1\"}"))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(push, before + 1, logged("MyJPushReceiver"))
        }
    }
}
