/*
 * Opens the basketball match page for a game id through an ActivityController against the backend
 * replacement, and waits until the header shows the home team. Tests then press the tab buttons,
 * the side and odds-type switches and pull to refresh, and read the views and adapter items of
 * whichever fragment is visible. tab waits for that fragment by its tag before reading it, and
 * refresh calls the layout's own listener and waits for the spinner to stop. The chat test
 * registers a member first and stores its id, so the room can be entered.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.content.Intent
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLineUpCoachRvAdapter
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLineUpSubstituteRvAdapter
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLiveBioRvAdapter
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLiveCardRvAdapter
import com.bralerio.antsports.view.home.race.football.FBInfoFragment
import com.bralerio.antsports.view.home.race.football.FBRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The basketball match page (stubs/backend/data.json: match 6001 in its third quarter, 6002 not started),
 * opened with the extras a basketball row tap gives, through the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class BBRaceInfoActivityTest {

    private lateinit var controller: ActivityController<BBRaceInfoActivity>
    private val activity get() = controller.get()

    private fun open(gameId: String): BBRaceInfoActivity {
        Launcher.startBackend()
        val intent = Intent(RuntimeEnvironment.getApplication(), BBRaceInfoActivity::class.java)
            .putExtra(Settings.GAMEID, gameId)
        // setup runs create through resume; the controller is kept so the chat test can pause,
        // stop and destroy the activity.
        controller = Robolectric.buildActivity(BBRaceInfoActivity::class.java, intent).setup()
        // A non-empty home team name is taken as the sign that the match answer has reached the
        // header.
        assertTrue(Launcher.idleUntil { text(R.id.tvHomeTeamName).isNotEmpty() })
        return activity
    }

    /**
     * By default the lookup starts at the window's decor view; passing a tab's view limits it to
     * that fragment.
     */
    private fun text(id: Int, root: View = activity.window.decorView) = root.findViewById<TextView>(id).text.toString()
    private fun tab(button: Int, tag: String): View {
        activity.findViewById<Button>(button).performClick()
        // Waits until the first added, non-hidden fragment carries the expected tag and has a
        // view; requireView would throw before that.
        assertTrue(Launcher.idleUntil { shown()?.tag == tag && shown()?.view != null })
        return shown()!!.requireView()
    }
    /**
     * Assumes at most one fragment is visible at a time; the first added and non-hidden one is
     * taken.
     */
    private fun shown(): Fragment? = activity.supportFragmentManager.fragments.firstOrNull { it.isAdded && !it.isHidden }
    private fun rv(root: View, id: Int) = root.findViewById<RecyclerView>(id)
    private fun refresh(root: View, id: Int) {
        val layout = root.findViewById<SwipeRefreshLayout>(id)
        // Setting isRefreshing first lets the end of the refresh show as the flag going back to
        // false.
        layout.isRefreshing = true
        // The listener is read by reflection from the private field mListener, and onRefresh is
        // called without any swipe gesture.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(Launcher.idleUntil { !layout.isRefreshing })
    }

    @Test
    fun headerShowsTheMatch() {
        open("6001")
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
        assertEquals("美国职业篮球联赛", text(R.id.tvCompetitionName))
        assertEquals("$today 00:10", text(R.id.tvGameDateGameTime))
        assertEquals("第三节 05:12", text(R.id.tvRoundNameGameRunTime))
        assertEquals("67 - 70", text(R.id.tvHomeAwayScores))
        assertEquals("烈焰狮", text(R.id.tvAwayTeamName))
        // the live tab opens with the header's quarter scores
        val live = shown()!!.requireView()
        // The live tab is the one shown on opening; the fourth quarter shows "-", and the last
        // value is the total: 28 + 25 + 14 = 67 and 22 + 30 + 18 = 70, as in the header.
        assertEquals(listOf("28", "25", "14", "-", "67"), listOf(R.id.tvSpH0, R.id.tvSpH1, R.id.tvSpH2, R.id.tvSpH3, R.id.tvSpHT).map { text(it, live) })
        assertEquals(listOf("22", "30", "18", "-", "70"), listOf(R.id.tvSpA0, R.id.tvSpA1, R.id.tvSpA2, R.id.tvSpA3, R.id.tvSpAT).map { text(it, live) })
    }

    @Test
    fun notStartedShowsVs() {
        open("6002")
        assertEquals("VS", text(R.id.tvHomeAwayScores))
    }

    @Test
    fun liveTabShowsStatsAndRefreshes() {
        open("6001")
        val live = shown()!!.requireView()
        // Waits for the card adapter and the two-point figure together, so the reads below do not
        // race the load.
        assertTrue(Launcher.idleUntil { rv(live, R.id.rvCardLive4).adapter != null && text(R.id.tvHome2Points, live) == "18" })
        assertEquals("20", text(R.id.tvAway2Points, live))
        assertEquals("81%", text(R.id.tvHomeFreeThrowPercentage, live))
        val home2 = live.findViewById<SeekBar>(R.id.sbHome2Points)
        val away2 = live.findViewById<SeekBar>(R.id.sbAway2Points)
        assertTrue(Launcher.idleUntil { home2.progress == 20 })
        // The away bar's max of 38 is 18 + 20, the two sides' two-point figures added.
        assertEquals(38, away2.max)
        assertEquals(20, away2.progress)
        val before = rv(live, R.id.rvCardLive4).adapter
        refresh(live, R.id.swipeToRefreshLiveBB)
        // The identity check passes only when the refresh installs a new adapter instance.
        assertTrue(Launcher.idleUntil { rv(live, R.id.rvCardLive4).adapter !== before })
    }

    @Test
    fun cardsGoToTheListOfTheirPeriod() {
        open("6001")
        val live = shown()!!.requireView()
        assertTrue(Launcher.idleUntil { rv(live, R.id.rvCardLive4).adapter != null })
        // third quarter: the newest period first, the list of a fourth quarter hidden
        assertEquals(View.GONE, rv(live, R.id.rvCardLive1).visibility)
        val periods = listOf(R.id.rvCardLive2, R.id.rvCardLive3, R.id.rvCardLive4)
            .map { id -> (rv(live, id).adapter as BBLiveCardRvAdapter).items.map { it.period }.distinct() }
        // In the third quarter the newest period comes first: the second list holds period 3 and
        // the fourth list period 1.
        assertEquals(listOf(listOf("3"), listOf("2"), listOf("1")), periods)
        assertEquals(listOf("第三节  开始", "第二节  开始", "第一节  开始"), listOf(R.id.tvTitle3, R.id.tvTitle4, R.id.tvTitle5).map { text(it, live) })
        // The first title's parent row is hidden along with the fourth quarter's list.
        assertEquals(View.GONE, (live.findViewById<View>(R.id.tvTitle1).parent as View).visibility)
    }

    @Test
    fun lineUpTabShowsStartersCoachAndSubstitutes() {
        open("6001")
        val lineUp = tab(R.id.btnLineUp, "LIVE_UP")
        // the starters' names come from the line-up answer, the coach and substitutes from the other one
        fun starters() = listOf(R.id.icHomeTeam1, R.id.icHomeTeam5, R.id.icAwayTeam1)
            .map { text(R.id.tvPlayerName, lineUp.findViewById(it)) }
        // The starters' names and the coach and substitute lists come from two answers, so all
        // three conditions are waited for.
        assertTrue(Launcher.idleUntil {
            rv(lineUp, R.id.rvCardLineUpPlayer).adapter != null && rv(lineUp, R.id.rvCardCoach).adapter != null && starters().all { it.isNotEmpty() }
        })
        assertEquals(listOf("高峰"), (rv(lineUp, R.id.rvCardCoach).adapter as BBLineUpCoachRvAdapter).items.map { it.coachName })
        assertEquals(2, rv(lineUp, R.id.rvCardLineUpPlayer).adapter!!.itemCount)
    }

    @Test
    fun sideSwitchAsksForThatTeamsCoachAndSubstitutes() {
        open("6001")
        val lineUp = tab(R.id.btnLineUp, "LIVE_UP")
        assertTrue(Launcher.idleUntil { rv(lineUp, R.id.rvCardCoach).adapter != null })
        // The home side's substitutes are captured before the switch, for comparison with the away
        // side's.
        val homeSubs = (rv(lineUp, R.id.rvCardLineUpPlayer).adapter as BBLineUpSubstituteRvAdapter).items
        lineUp.findViewById<View>(R.id.reAwayName).performClick()
        assertTrue(Launcher.idleUntil { (rv(lineUp, R.id.rvCardCoach).adapter as BBLineUpCoachRvAdapter).items.firstOrNull()?.coachName == "罗斌" })
        assertTrue(lineUp.findViewById<View>(R.id.reAwayName).isSelected)
        val awaySubs = (rv(lineUp, R.id.rvCardLineUpPlayer).adapter as BBLineUpSubstituteRvAdapter).items
        // The away list must be non-empty and contain none of the home side's items.
        assertTrue(awaySubs.isNotEmpty() && awaySubs.none { it in homeSubs })
        // a refresh goes back to the home side
        refresh(lineUp, R.id.swipeToRefreshLineUpPlayerBB)
        assertTrue(Launcher.idleUntil { (rv(lineUp, R.id.rvCardCoach).adapter as BBLineUpCoachRvAdapter).items.firstOrNull()?.coachName == "高峰" })
    }

    @Test
    fun oddsTabShowsAsiaRows() {
        open("6001")
        val odds = tab(R.id.btnBio, "BIO")
        assertTrue(Launcher.idleUntil { rv(odds, R.id.rvBio).adapter != null })
        assertEquals(1, rv(odds, R.id.rvBio).adapter!!.itemCount)
        assertEquals("-4.5", (rv(odds, R.id.rvBio).adapter as BBLiveBioRvAdapter).data[0].firstOdds2)
        assertEquals("主：雷霆鹰", text(R.id.tvHome, odds))
        // With odds present, the empty-animation container stays hidden.
        assertEquals(View.GONE, odds.findViewById<View>(R.id.ll_race).visibility)
    }

    @Test
    fun oddsTypeSwitchAndRefreshBackToAsia() {
        open("6001")
        val odds = tab(R.id.btnBio, "BIO")
        // The safe cast yields null while no adapter or another adapter type is set, so the waits
        // below keep polling.
        fun line() = (rv(odds, R.id.rvBio).adapter as? BBLiveBioRvAdapter)?.data?.firstOrNull()?.liveOdds2
        assertTrue(Launcher.idleUntil { line() == "-2.5" })
        odds.findViewById<View>(R.id.reBs).performClick()
        assertTrue(Launcher.idleUntil { line() == "212.5" })
        assertTrue(odds.findViewById<View>(R.id.reBs).isSelected)
        odds.findViewById<View>(R.id.reEu).performClick()
        // For European odds the first row's live line is expected as an empty string.
        assertTrue(Launcher.idleUntil { line() == "" })
        refresh(odds, R.id.swipeToRefreshBiobb)
        assertTrue(Launcher.idleUntil { line() == "-2.5" })
        // The refresh both reloads the Asian odds and selects the Asia switch again.
        assertTrue(odds.findViewById<View>(R.id.reAsia).isSelected)
    }

    @Test
    fun oddsTabWithoutOddsShowsTheEmptyAnimation() {
        open("6002")
        val odds = tab(R.id.btnBio, "BIO")
        // Match 6002 has no odds: the empty animation shows and the data list is hidden.
        assertTrue(Launcher.idleUntil { odds.findViewById<View>(R.id.ll_race).visibility == View.VISIBLE })
        assertEquals(View.GONE, odds.findViewById<View>(R.id.llDataRV).visibility)
    }

    @Test
    fun chatTabEntersTheRoomAndSends() {
        Launcher.startBackend()
        val service = RaceClientService.getInstance()
        // 139 followed by an eight-digit number from 10000000 up to 99999998, so each run
        // registers a fresh number.
        val phone = "139" + (10000000 + (Math.random() * 89999999).toInt())
        // The code is read from the auth-code answer's message and passed to register, whose
        // outString is used as the member id.
        val code = service.memberAuthcodeClient("1", "86", phone).blockingFirst().externaldata!!.message
        val userId = service.memberRegister("1", "86", phone, "看球的人", "pw123456", code, "", "").blockingFirst().externaldata!!.outString
        // commit writes synchronously, so the id is stored before the page opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(Settings.TAG_S_PROFILE_USERID, userId).commit()
        open("6001")
        val chat = tab(R.id.btnChat, "CHAT")
        assertTrue(activity.findViewById<Button>(R.id.btnChat).isSelected)
        val list = rv(chat, R.id.rv_chatroom)
        // The longer wait allows entering the room; the alert must name the home team and the list
        // hold exactly one message.
        assertTrue(Launcher.idleUntil(15_000) { text(R.id.tv_alertMsg, chat).contains("雷霆鹰") && list.adapter!!.itemCount == 1 })
        val box = chat.findViewById<EditText>(R.id.editTextText)
        box.setText("这节打得好")
        // Only an Enter key-up is dispatched; the box must be empty at once, and the list reaches
        // two items once the message comes back.
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals("", box.text.toString())
        assertTrue(Launcher.idleUntil { list.adapter!!.itemCount == 2 })
        // The activity is taken through pause, stop and destroy so its lifecycle ends inside this
        // test.
        controller.pause().stop().destroy()
    }

    @Test
    fun intelligenceAndHistoryTabsShowComingSoon() {
        open("6001")
        tab(R.id.btnIntelligence, "INTELLIGENCE")
        // Both tabs host the football fragments FBInfoFragment and FBRecordFragment.
        assertTrue(shown() is FBInfoFragment)
        tab(R.id.btnHistory, "HISTORY")
        assertTrue(shown() is FBRecordFragment)
        // Selecting the history tab clears the intelligence button's selection.
        assertFalse(activity.findViewById<Button>(R.id.btnIntelligence).isSelected)
    }
}
