package com.bralerio.antsports.view.home.race

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The alert settings (RaceSettingContact*) and the match filters (RaceSettingFilterActivity), opened
 * as the profile tab's rows open them, against the backend replacement: what a screen saves is there
 * again when it is opened anew.
 */
@RunWith(RobolectricTestRunner::class)
class RaceSettingsTest {

    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = Launcher.launchApp()
    }

    /** What the profile tab's rows (reAnnounce, reTool) do: mark the way in, then start the screen. */
    private fun <T : Activity> fromProfile(type: Class<T>): T {
        BaseApplication.rxPreferences.getString(Settings.TAG_S_PROFILE_INTENT).set("PROFILE")
        main.startActivity(Intent(main, type))
        return Launcher.start(Launcher.nextStarted()!!, type)
    }

    /** The screen a screen opened (back from a detail screen, a row leading on). */
    private fun <T : Activity> next(type: Class<T>): T {
        val intent = Launcher.nextStarted()!!
        assertEquals(type.name, intent.component?.className)
        return Launcher.start(intent, type)
    }

    private fun Activity.button(id: Int) = findViewById<Button>(id)!!
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /** A tap, then a person's pause: each save is its own request, and they may overtake one another. */
    private fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        settle()
    }

    /** Lets the saves just sent reach the server. */
    private fun settle() = Launcher.idleUntil(300) { false }

    private fun RaceSettingContactActivity.loaded() = apply {
        assertTrue(Launcher.idleUntil {
            viewModel.getConactAlertGetVoLiveData.value != null &&
                viewModel.getConactAlertGetDetailFBVoLiveData.value != null &&
                viewModel.getConactAlertGetDetailBBVoLiveData.value != null
        })
    }

    private fun RaceSettingContactFBActivity.loaded() =
        apply { assertTrue(Launcher.idleUntil { viewModel.getConactAlertGetDetailFBVoLiveData.value != null }) }

    private fun RaceSettingContactBBActivity.loaded() =
        apply { assertTrue(Launcher.idleUntil { viewModel.getConactAlertGetDetailBBVoLiveData.value != null }) }

    private fun RaceSettingFilterActivity.loaded() = apply {
        assertTrue(Launcher.idleUntil {
            viewModel.getUserHandicapLiveData.value != null && viewModel.getUserContinuousLoseLiveData.value != null
        })
    }

    private fun alertScreen() = fromProfile(RaceSettingContactActivity::class.java).loaded()
    private fun filterScreen() = fromProfile(RaceSettingFilterActivity::class.java).loaded()

    private fun answerPushDialog(message: String) {
        val dialog = Launcher.latestDialog()!!
        assertEquals(message, shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val app: Context get() = RuntimeEnvironment.getApplication()
    private fun deviceId() = BaseApplication.rxPreferences.getString(Settings.TAG_S_DEVICEID).get()

    // job 1: the alert screen loads, each switch saves, and the saved state is there on reopening
    @Test
    fun alertSwitchesAreSavedAndShownAgain() {
        val alert = alertScreen()
        assertTrue(alert.button(R.id.btnSwRace).isSelected)
        assertEquals("已开启", alert.text(R.id.tvSwRace))
        assertEquals("0/6", alert.text(R.id.tvCountFB))
        assertEquals("0/2", alert.text(R.id.tvCountBB))

        alert.click(R.id.btnSwFB)            // football off
        alert.click(R.id.reFocus)            // followed matches only
        assertEquals("不接收提醒", alert.text(R.id.tvSwFB))
        alert.click(R.id.icBack)
        assertTrue(alert.isFinishing)

        val again = alertScreen()
        assertFalse(again.button(R.id.btnSwFB).isSelected)
        assertTrue(again.button(R.id.btnSwBB).isSelected)
        assertTrue(again.button(R.id.btnSwRace).isSelected)
        assertTrue(again.findViewById<View>(R.id.reBtnFocus)!!.isSelected)
        assertFalse(again.findViewById<View>(R.id.reBtnAll)!!.isSelected)
    }

    // job 2: the football and basketball filters: load, toggle, save, back to the alert screen
    @Test
    fun sportFiltersAreSavedAndCounted() {
        alertScreen().click(R.id.llNextFB)
        val fb = next(RaceSettingContactFBActivity::class.java).loaded()
        fb.click(R.id.btnfilter1)
        fb.click(R.id.btnfilter4)
        assertTrue(fb.button(R.id.btnfilter4).isSelected)
        fb.click(R.id.icBack)

        val alert = next(RaceSettingContactActivity::class.java).loaded()
        assertEquals("2/6", alert.text(R.id.tvCountFB))
        alert.click(R.id.llNextBB)
        val bb = next(RaceSettingContactBBActivity::class.java).loaded()
        bb.click(R.id.btnfilter2)
        bb.click(R.id.icBack)

        val back = next(RaceSettingContactActivity::class.java).loaded()
        assertEquals("2/6", back.text(R.id.tvCountFB))
        assertEquals("1/2", back.text(R.id.tvCountBB))
        back.click(R.id.llNextFB)
        val fbAgain = next(RaceSettingContactFBActivity::class.java).loaded()
        assertEquals(listOf(true, false, false, true, false, false),
            listOf(R.id.btnfilter1, R.id.btnfilter2, R.id.btnfilter3, R.id.btnfilter4, R.id.btnfilter5, R.id.btnfilter6)
                .map { fbAgain.button(it).isSelected })
    }

    // job 3: the match filters, one toggle in each group, saved and loaded again
    @Test
    fun matchFiltersAreSavedByGroup() {
        val filter = filterScreen()
        filter.click(R.id.btn2)      // consecutive wins, filter2
        filter.click(R.id.btn23)     // consecutive losses, filter3
        filter.click(R.id.btn52)     // handicap, filter8
        assertTrue(filter.button(R.id.btnSw1).isSelected)
        filter.click(R.id.icBack)
        assertTrue(filter.isFinishing)

        val again = filterScreen()
        val on = setOf(R.id.btnSw1, R.id.btn2, R.id.btnSw2, R.id.btn23, R.id.btnSw3, R.id.btn52)
        for (id in allFilterButtons) assertEquals("button ${again.resources.getResourceEntryName(id)}", id in on, again.button(id).isSelected)
        assertEquals(again.getColor(R.color.color_ff8933), again.button(R.id.btn52).currentTextColor)
    }

    // job 4: the push switch, agreed: push started, the registration id saved and logged in with
    @Test
    fun pushSwitchOnStartsPushAndLogsIn() {
        val alert = alertScreen()
        assertFalse(alert.button(R.id.btnSwJPush).isSelected)
        alert.click(R.id.btnSwJPush)
        answerPushDialog("定向推送信息已开启，用户将可收到定向推送信息，包含个人化信息推送内容。")

        assertEquals("已开启", alert.text(R.id.tvSwJPush))
        assertFalse(JPushInterface.isPushStopped(app))
        assertEquals(JPushInterface.getRegistrationID(app), deviceId())
        assertTrue(Launcher.idleUntil { alert.viewModel.getUserLoginLiveData.value != null })
        assertTrue(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("Settings.TAG_S_JPUSH_AGREE", false))
        // opened again: the switch and its label show the saved choice
        val again = alertScreen()
        assertTrue(again.button(R.id.btnSwJPush).isSelected)
        assertEquals("已开启", again.text(R.id.tvSwJPush))
    }

    // rule: the push switch's other answer stops push and drops the device id; on again resumes it
    @Test
    fun pushSwitchOffStopsPushAndOnResumesIt() {
        val alert = alertScreen()
        val id = deviceId()
        alert.click(R.id.btnSwJPush)
        answerPushDialog("定向推送信息已开启，用户将可收到定向推送信息，包含个人化信息推送内容。")
        alert.click(R.id.btnSwJPush)
        answerPushDialog("定向推送信息已关闭，用户将不再收到定向推送信息，包含个人化信息推送内容。")

        assertEquals("未开启", alert.text(R.id.tvSwJPush))
        assertTrue(JPushInterface.isPushStopped(app))
        assertEquals("", deviceId())
        assertFalse(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("Settings.TAG_S_JPUSH_AGREE", true))
        // the match lists rebuilt with no device id: the server refuses the alerts, and the asking ends
        fun alertsAsked() = BackendServer.asked["game/game_alert_get"] ?: 0
        val asked = alertsAsked()
        Launcher.controllerOf(main).recreate()
        assertTrue(Launcher.idleUntil { alertsAsked() > asked })
        Launcher.idleUntil(1000) { false }
        val settled = alertsAsked()
        Launcher.idleUntil(1000) { false }
        assertEquals(settled, alertsAsked())

        alert.click(R.id.btnSwJPush)
        answerPushDialog("定向推送信息已开启，用户将可收到定向推送信息，包含个人化信息推送内容。")
        assertFalse(JPushInterface.isPushStopped(app))
        assertEquals(id, deviceId())
    }

    // rule: the counters: match alerts on sets every filter of both sports, basketball counts two of them
    @Test
    fun raceSwitchSetsAllFiltersAndTheCountersFollow() {
        val alert = alertScreen()
        alert.click(R.id.btnSwRace)          // off: every filter off
        assertEquals("0/6", alert.text(R.id.tvCountFB))
        assertEquals(View.GONE, alert.findViewById<View>(R.id.llfb)!!.visibility)
        alert.click(R.id.btnSwRace)          // on: every filter on
        assertEquals("6/6", alert.text(R.id.tvCountFB))
        assertEquals("2/2", alert.text(R.id.tvCountBB))
        alert.click(R.id.icBack)

        val again = alertScreen()
        assertEquals("6/6", again.text(R.id.tvCountFB))
        assertEquals("2/2", again.text(R.id.tvCountBB))
        assertTrue(again.findViewById<View>(R.id.reBtnAll)!!.isSelected)
    }

    // rule: a group's switch turns all its filters on or off; the last filter off turns the switch off
    @Test
    fun groupSwitchesDriveTheirFilters() {
        val filter = filterScreen()
        filter.click(R.id.btnSw3)
        filter.click(R.id.btn82)
        filter.click(R.id.btn21)
        filter.click(R.id.btn21)
        assertFalse(filter.button(R.id.btnSw2).isSelected)
        filter.click(R.id.icBack)

        val again = filterScreen()
        val handicap = handicapButtons - R.id.btn82
        assertTrue(again.button(R.id.btnSw3).isSelected)
        assertTrue(handicap.all { again.button(it).isSelected })
        assertFalse(again.button(R.id.btn82).isSelected)
        assertFalse(again.button(R.id.btnSw2).isSelected || again.button(R.id.btn21).isSelected)
        again.click(R.id.btnSw3)
        assertTrue(handicapButtons.none { again.button(it).isSelected })
        assertNotEquals(again.getColor(R.color.color_ff8933), again.button(R.id.btn31).currentTextColor)
    }

    private val handicapButtons = listOf(
        R.id.btn31, R.id.btn32, R.id.btn33, R.id.btn41, R.id.btn42, R.id.btn43, R.id.btn51, R.id.btn52, R.id.btn53,
        R.id.btn61, R.id.btn62, R.id.btn63, R.id.btn71, R.id.btn72, R.id.btn73, R.id.btn81, R.id.btn82)
    private val allFilterButtons = listOf(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn21, R.id.btn22, R.id.btn23) +
        handicapButtons + listOf(R.id.btnSw1, R.id.btnSw2, R.id.btnSw3)
}
