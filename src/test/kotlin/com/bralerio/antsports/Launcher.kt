package com.bralerio.antsports

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.BackendServer
import java.io.File

/**
 * Starts the app as Android does (BaseApplication, then the launcher SplashActivity), against the
 * backend replacement. Used by the start program (AppStart) and by the tests.
 */
object Launcher {

    fun startBackend() {
        val url = BackendServer.start()
        Settings.PRODUCT_URL = url
        Settings.GET_IP_URL = url
        Settings.GET_IP_URL_2 = url + "json/"
    }

    /** Runs the main looper until [done] holds or [timeoutMs] passes; answers whether it holds. */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /** Answers the consent dialog on screen: agree or refuse. */
    fun answerDialog(agree: Boolean) {
        val dialog = latestDialog() ?: error("no dialog on screen")
        dialog.getButton(if (agree) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    fun launchSplash(): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java).also { controllers += it }.setup().get()

    /** The controller of an activity started here, to pause and resume it as Android would. */
    fun controllerOf(activity: Activity): ActivityController<*> = controllers.first { it.get() === activity }

    /** Destroys the activities started here, so that their view models stop their timers. */
    fun closeAll() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    /** The activity the app asked to start next, waiting for the splash's timer. */
    fun nextStarted(timeoutMs: Long = 10_000): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil(timeoutMs) { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    fun <T : Activity> start(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** First launch: the privacy dialog, agreed, then the splash opens MainActivity. */
    fun launchApp(): MainActivity {
        startBackend()
        launchSplash()
        answerDialog(true)
        val intent = nextStarted() ?: error("the splash opened nothing")
        return start(intent, MainActivity::class.java).also { idleUntil(2_000) { false } }
    }

    /** The texts a person sees on [view]: every shown TextView, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
