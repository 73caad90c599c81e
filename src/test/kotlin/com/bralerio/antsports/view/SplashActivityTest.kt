/*
 * Drives the app's start through the splash screen and checks its consent flow: a launch that ends
 * in MainActivity carries the SECURITY_AGREE extra, a refused privacy dialog finishes the splash
 * on that launch and on later ones, and the push dialog comes once, on the second launch. Dialogs
 * are compared by identity through Launcher.latestDialog, so an unchanged reference means no new
 * dialog was shown.
 */
package com.bralerio.antsports.view

import com.bralerio.antsports.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launchPassesConsentAndReachesMainActivity() {
        val main = Launcher.launchApp()
        // The extra defaults to false here, so the check fails when MainActivity is started
        // without it.
        assertTrue(main.intent.getBooleanExtra("SECURITY_AGREE", false))
        assertTrue(Launcher.visibleTexts(main.window.decorView).contains("比赛"))
    }

    @Test
    fun refusedPrivacyClosesTheAppOnEveryLaterLaunch() {
        Launcher.startBackend()
        val first = Launcher.launchSplash()
        val dialog = Launcher.latestDialog()
        Launcher.answerDialog(false)
        assertTrue(first.isFinishing)
        repeat(2) {
            val again = Launcher.launchSplash()
            assertSame("no dialog is asked again", dialog, Launcher.latestDialog())
            assertTrue(again.isFinishing)
        }
        // A null within the 1 500 ms given to nextStarted means none of the refused launches
        // started an activity.
        assertNull(Launcher.nextStarted(1_500))
    }

    @Test
    fun pushChoiceIsAskedOnceOnTheSecondLaunch() {
        Launcher.startBackend()
        Launcher.launchSplash()
        val privacy = Launcher.latestDialog()
        Launcher.answerDialog(true)
        assertNotNull(Launcher.nextStarted())

        Launcher.launchSplash()
        val push = Launcher.latestDialog()
        assertNotSame(privacy, push)
        Launcher.answerDialog(false)
        // Declining push does not block the way on: MainActivity is still started.
        assertEquals(MainActivity::class.java.name, Launcher.nextStarted()?.component?.className)

        Launcher.launchSplash()
        assertSame("the push choice is kept", push, Launcher.latestDialog())
        assertNotNull(Launcher.nextStarted())
    }
}
