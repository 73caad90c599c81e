package com.bralerio.antsports

import android.app.Activity
import android.view.View
import com.bralerio.antsports.view.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches the app under Robolectric (its host here) as Android would,
 * passes the two consent dialogs (the privacy one on the first launch, the push one on the next),
 * and prints what each screen shows and saves it as a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppStart {

    private val out = File("target/screens")

    private fun report(name: String, activity: Activity, root: View = activity.window.decorView) {
        println("== $name (${activity.javaClass.simpleName})")
        Launcher.visibleTexts(root).forEach { println("   $it") }
        val png = File(out, "$name.png")
        Launcher.screenshot(activity, png)
        println("   saved ${png.path}")
    }

    private fun dialog(name: String) {
        val dialog = Launcher.latestDialog() ?: return
        println("== $name (dialog)")
        Launcher.visibleTexts(dialog.window!!.decorView).forEach { println("   $it") }
    }

    @Test
    fun start() {
        Launcher.startBackend()
        println("backend replacement: ${com.bralerio.antsports.util.Settings.PRODUCT_URL}")
        val splash = Launcher.launchSplash()
        dialog("1-privacy-consent")
        Launcher.answerDialog(true)
        report("2-splash", splash)
        val main = Launcher.start(Launcher.nextStarted()!!, MainActivity::class.java)
        Launcher.idleUntil(3_000) { false }
        report("3-main", main)

        val again = Launcher.launchSplash()
        dialog("4-push-consent")
        Launcher.answerDialog(true)
        report("5-splash-second-launch", again)
        val main2 = Launcher.start(Launcher.nextStarted()!!, MainActivity::class.java)
        Launcher.idleUntil(3_000) { false }
        report("6-main-second-launch", main2)
    }
}
