/*
 * Opens FBRaceInfoActivity the way a user does, by tapping a row of the main screen's race list,
 * then checks each tab against example matches 5002 and 5003. open() can run twice in one test: it
 * reuses the lazily launched main screen and replaces controller and activity, so later helper
 * calls read the newest detail page. The helpers lay lists out by hand and read adapter counts,
 * row texts and the resource ids that backgrounds were created from. tab() taps a tab button and
 * waits for a condition on what that tab loads. Only the chat test registers a user and stores its
 * id before opening the page.
 */
package com.bralerio.antsports.view.home.race.football

import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.FBLiveStatsVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The football match detail, from the app's start: a tap on a row of today's football list opens
 * it. Against the backend replacement's example data: match 5002 (西湖队 - 南山城) is in play with
 * line-ups, events, statistics and odds; match 5003 (申江队 - 京华队) has not started and has none
 * of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp-mdpi")
class FBRaceInfoActivityTest {

    /**
     * Kept so that the chat test can drive pause, stop and destroy itself.
     */
    private lateinit var controller: ActivityController<FBRaceInfoActivity>
    private lateinit var activity: FBRaceInfoActivity

    /**
     * Lazy: the app is launched once per test, at first use, and the same main screen serves every
     * open() call.
     */
    private val main: MainActivity by lazy { Launcher.launchApp() }

    /** Taps the row of today's football list that names [team] and opens what the tap starts. */
    private fun open(team: String): FBRaceInfoActivity {
        // The page is switched without smooth scrolling. requireView on the next line throws
        // IllegalStateException when the race fragment has no view.
        main.vpRace.setCurrentItem(MainActivity.PAGE_RACE, false)
        val list = main.raceAdapter.fragments[MainActivity.PAGE_RACE].requireView().findViewById<RecyclerView>(R.id.rvCardFBAll)
        fun rowTexts() = (0 until list.childCount).map { Launcher.visibleTexts(list.getChildAt(it)).joinToString(" ") }
        assertTrue(Launcher.idleUntil {
            // Each poll moves the main looper on by 16 ms, so posted work that is due runs before
            // the row texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            rowTexts().any { team in it }
        })
        // The row index comes from the joined texts of each row. The tap goes to the row's llayout
        // child, not to the row view itself.
        list.getChildAt(rowTexts().indexOfFirst { team in it }).findViewById<View>(R.id.llayout).performClick()
        val intent = Launcher.nextStarted()!!
        assertEquals(FBRaceInfoActivity::class.java.name, intent.component?.className)
        // setup() takes the activity through create, start, post-create, resume and visible, with
        // the intent the tap produced.
        controller = Robolectric.buildActivity(FBRaceInfoActivity::class.java, intent).setup()
        activity = controller.get()
        // The header's home team name must be filled before any test reads the page.
        assertTrue("header", Launcher.idleUntil { text(R.id.tvHomeTeamName).isNotEmpty() })
        return activity
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun tab(id: Int, done: () -> Boolean) {
        view<Button>(id).performClick()
        assertTrue(Launcher.idleUntil(done = done))
    }
    /**
     * Gives -1 when the list has no adapter, so a wait for a count such as 0 cannot pass before
     * anything is bound.
     */
    private fun rows(id: Int) = view<RecyclerView>(id).adapter?.itemCount ?: -1
    /** The row views of a list, laid out here as the screen would. */
    private fun children(id: Int): List<View> = view<RecyclerView>(id).run {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
        (0 until childCount).map { getChildAt(it) }
    }
    private fun texts(id: Int, child: Int) = children(id).map { it.findViewById<TextView>(child).text.toString() }
    /**
     * Robolectric records the drawable resource a background was inflated from, so icons and tab
     * backgrounds are compared by resource id.
     */
    private fun resOf(v: View) = shadowOf(v.background).createdFromResId

    @Test
    fun headerShowsTheMatch() {
        open("西湖队")
        // The expected date is computed at run time, in the header's yyyy.MM.dd form, so the check
        // holds on any day.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
        assertEquals("英格兰超级联赛", text(R.id.tvCompetitionName))
        assertEquals("$today 00:05", text(R.id.tvGameDateGameTime))
        assertEquals("下半场 67'", text(R.id.tvRoundNameGameRunTime))
        assertEquals("1 - 1", text(R.id.tvHomeAwayScores))
        assertEquals("西湖队", text(R.id.tvHomeTeamName))
        assertEquals("南山城", text(R.id.tvAwayTeamName))
        assertTrue(view<Button>(R.id.btnLive).isSelected)

        open("申江队")
        // A match that has not started shows VS in place of a score.
        assertEquals("VS", text(R.id.tvHomeAwayScores))
    }

    @Test
    fun liveTabShowsStatisticsAndEvents() {
        open("西湖队")
        // Waits for both the eight events and the home shots value, since either may arrive first.
        assertTrue(Launcher.idleUntil { rows(R.id.rvCardLive) == 8 && text(R.id.tvHomeShots) == "11" })
        assertEquals("56%", text(R.id.tvHomeBallPossession))
        assertEquals("7", text(R.id.tvAwayShots))
        // The condition never holds, so this call only lets up to 500 pass before the bars are
        // read.
        Launcher.idleUntil(500) { false }
        // shots 11 to 7: both bars out of 18, the home bar filled with the opponent's share
        assertEquals(18, view<SeekBar>(R.id.sbAwaySS).max)
        assertEquals(7, view<SeekBar>(R.id.sbAwaySS).progress)
        assertEquals(7, view<SeekBar>(R.id.sbHomeSS).progress)
        // Possession is 56% to 44%, and the home bar shows 44, again the opponent's share.
        assertEquals(44, view<SeekBar>(R.id.sbHomeBP).progress)
        assertEquals(View.GONE, view<View>(R.id.rvRaceNoEvent).visibility)

        // pull to refresh asks again
        val swipe = view<SwipeRefreshLayout>(R.id.swipeToRefresh4Maps)
        // mListener is a private field of SwipeRefreshLayout. It is read by reflection so that the
        // refresh can be fired without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Removing the adapter first makes rows() give -1, so getting back to 8 proves the refresh
        // bound the list again.
        view<RecyclerView>(R.id.rvCardLive).adapter = null
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(Launcher.idleUntil { rows(R.id.rvCardLive) == 8 })

        open("申江队")
        // Match 5003 has no events, so the no-event view shows and llayout1 is hidden.
        assertTrue(Launcher.idleUntil { view<View>(R.id.rvRaceNoEvent).isShown })
        assertEquals(View.GONE, view<View>(R.id.llayout1).visibility)
    }

    @Test
    fun eventIconFollowsTheTypeCode() {
        open("西湖队")
        assertTrue(Launcher.idleUntil { rows(R.id.rvCardLive) == 8 })
        // Each row's icon is read as the drawable resource it was created from, in row order.
        val icons = children(R.id.rvCardLive).map { resOf(it.findViewById<ImageView>(R.id.ivType)) }
        // types 1, 3, 2, 3, 4, 1, 3, 9 in the data
        assertEquals(listOf(R.drawable.ic_live_card_goal, R.drawable.ic_live_card_yellow, R.drawable.ic_live_card_corner_kick,
            R.drawable.ic_live_card_yellow, R.drawable.ic_live_card_red, R.drawable.ic_live_card_goal,
            R.drawable.ic_live_card_yellow, R.drawable.ic_live_card_substitution), icons)
        // the type, in bold, ahead of the player
        val label = children(R.id.rvCardLive)[0].findViewById<TextView>(R.id.tvTypeDescPlayername).text as Spanned
        assertEquals("进球  冯涛", label.toString())
        // single() fails unless there is exactly one StyleSpan. Its range 0 to 2 covers only 进球,
        // not the two spaces or the player's name.
        val bold = label.getSpans(0, label.length, StyleSpan::class.java).single()
        assertEquals(0 to 2, label.getSpanStart(bold) to label.getSpanEnd(bold))
    }

    @Test
    fun homeBarTakesItsProgressWhenTheAwayValueIsZero() {
        open("西湖队")
        assertTrue(Launcher.idleUntil { text(R.id.tvHomeShots) == "11" })
        Launcher.idleUntil(500) { false }
        // The cast fails the test when the fragment tagged LIVE is missing or of another type.
        val live = activity.supportFragmentManager.findFragmentByTag("LIVE") as FBLiveFragment
        fun stats(id: String, shots: String) = FBLiveStatsVoData(id, "", "50", shots, "1", "1", "1", "1", "1")
        // The value is posted straight to the fragment's LiveData, with home 5 shots and away 0.
        // The bar's max is 5 + 0 = 5, and the home progress is the away value, 0.
        live.viewModel.getFBLiveStatslLiveData.postValue(listOf(stats("103", "5"), stats("104", "0")))
        Launcher.idleUntil(500) { false }
        assertEquals(5, view<SeekBar>(R.id.sbHomeSS).max)
        assertEquals(0, view<SeekBar>(R.id.sbHomeSS).progress)
    }

    @Test
    fun lineUpTabDrawsThePitchAndTheTeamLists() {
        open("西湖队")
        // rows() >= 0 holds once the A5 grid has any adapter, and the coach list must also have
        // its one row.
        tab(R.id.btnLineUp) { rows(R.id.rvLineUpA5) >= 0 && rows(R.id.rvCardCoach) == 1 }
        // formation rows: 4-4-2 fills rows 2 to 4 and hides row 5; 4-2-3-1 fills rows 2 to 5; row 1 is the goalkeeper
        fun spans(prefix: String) = (1..5).map { n ->
            val rv = view<RecyclerView>(activity.resources.getIdentifier("rvLineUp$prefix$n", "id", activity.packageName))
            // A hidden grid counts as 0; otherwise the span count is the number of players in that
            // line. For 4-4-2 this gives 1, 4, 4, 2, 0.
            if (rv.visibility == View.GONE) 0 else (rv.layoutManager as GridLayoutManager).spanCount
        }
        assertEquals(listOf(1, 4, 4, 2, 0), spans("H"))
        assertEquals(listOf(1, 4, 2, 3, 1), spans("A"))
        // Each shown grid holds as many players as it has spans.
        assertEquals(listOf(1, 4, 4, 2, 0), (1..5).map { n ->
            val rv = view<RecyclerView>(activity.resources.getIdentifier("rvLineUpH$n", "id", activity.packageName))
            if (rv.visibility == View.GONE) 0 else rv.adapter!!.itemCount
        })
        assertEquals("陣型: 4-4-2", text(R.id.tvHomeFormation))

        // the home team's lists first: coach, eleven starters, one substitution, two on the bench
        assertEquals(11, rows(R.id.rvCardStarting))
        assertEquals(1, rows(R.id.rvCardSubstitute))
        assertEquals(2, rows(R.id.rvCardBench))
        assertEquals(listOf("王建华"), texts(R.id.rvCardCoach, R.id.tvPlayerName))

        // the away switch: its coach and starters
        view<RelativeLayout>(R.id.reAwayName).performClick()
        assertTrue(Launcher.idleUntil { texts(R.id.rvCardCoach, R.id.tvPlayerName) == listOf("赵明") })
        // The last starter listed for the away side.
        assertEquals("黄浩军", texts(R.id.rvCardStarting, R.id.tvPlayerName).last())
        // the away side made no substitution: the home side's row goes with its section
        assertEquals(View.GONE, view<View>(R.id.rvCardSubstitute).visibility)
        assertTrue(view<RelativeLayout>(R.id.reAwayName).isSelected)
        assertEquals(View.GONE, view<View>(R.id.ll_race).findViewById<View>(R.id.ic_race).visibility)

        // a match without line-ups keeps the pitch hidden; with no coach either, the empty-state animation shows
        open("申江队")
        // Match 5003 still gets one coach row, with no line-up.
        tab(R.id.btnLineUp) { rows(R.id.rvCardCoach) == 1 }
        assertEquals(View.GONE, view<View>(R.id.cLineupFb).visibility)
        assertFalse(view<View>(R.id.ic_race).isShown)
        val lineUp = activity.supportFragmentManager.findFragmentByTag("LIVE_UP") as FBLineUpFragment
        lineUp.viewModel.getFBCoachLiveData.postValue(emptyList())
        assertTrue(Launcher.idleUntil { view<View>(R.id.ic_race).isShown })
        // With no coach, the coach list is hidden as well.
        assertEquals(View.GONE, view<View>(R.id.rvCardCoach).visibility)
    }

    @Test
    fun oddsTabSwitchesTheOddsType() {
        open("西湖队")
        // Match 5002 has two odds rows of the starting type.
        tab(R.id.btnBio) { rows(R.id.rvBio) == 2 }
        assertEquals("主：西湖队", text(R.id.tvHome))
        assertEquals(listOf("0.92", "0.90"), texts(R.id.rvBio, R.id.tvRowContent1))

        // Each pair is an odds-type tab and the first odds of its first row. Asia comes last, so
        // the loop ends back on the type shown on entry, 0.92.
        for ((tab, first) in listOf(R.id.reEu to "2.10", R.id.reBs to "0.95", R.id.reCr to "0.91", R.id.reAsia to "0.92")) {
            view<RelativeLayout>(tab).performClick()
            assertTrue(Launcher.idleUntil { texts(R.id.rvBio, R.id.tvRowContent1).firstOrNull() == first })
            assertTrue(view<RelativeLayout>(tab).isSelected)
        }
        // The selected Asia tab has its own _l selected background, and the others keep the
        // unselected one.
        assertEquals(R.drawable.ic_race_live_odds_selected_l, resOf(view(R.id.reAsia)))
        assertEquals(R.drawable.ic_race_live_odds_unselected, resOf(view(R.id.reEu)))

        open("申江队")
        tab(R.id.btnBio) { view<View>(R.id.ll_race).isShown }
        // Match 5003 has no odds, so the data list is hidden and the Lottie animation shows.
        assertEquals(View.GONE, view<View>(R.id.llDataRV).visibility)
        assertTrue(view<LottieAnimationView>(R.id.viRace).isShown)
    }

    @Test
    fun chatTabEntersSendsAndLeaves() {
        Launcher.startBackend()
        val service = RaceClientService.getInstance()
        // 139 followed by a random eight-digit number (10000000 to 99999998), so the phone is
        // unlikely to be registered already.
        val phone = "139" + (10000000 + (Math.random() * 89999999).toInt())
        // The code comes back in the answer's message, which the registration call below needs.
        val code = service.memberAuthcodeClient("1", "86", phone).blockingFirst().externaldata!!.message
        // The new user's id comes back in outString.
        val userId = service.memberRegister("1", "86", phone, "看球的人", "secret1", code, "", "")
            .blockingFirst().externaldata!!.outString
        // commit() writes synchronously, so the page opened next reads this user id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(Settings.TAG_S_PROFILE_USERID, userId).commit()

        open("西湖队")
        // Waits for the room's notice text and the two messages already in the room.
        tab(R.id.btnChat) { text(R.id.tv_alertMsg) == "请文明发言" && rows(R.id.rv_chatroom) == 2 }
        assertTrue(view<Button>(R.id.btnChat).isSelected)

        val input = view<EditText>(R.id.editTextText)
        input.setText("加油")
        // A key down and key up of Enter send the text, and the field is then emptied.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals("", input.text.toString())
        // The sent message is the third row, shown under the registered nickname.
        assertTrue(Launcher.idleUntil { rows(R.id.rv_chatroom) == 3 })
        assertEquals("加油", texts(R.id.rv_chatroom, R.id.tv_message).last())
        assertEquals("看球的人", texts(R.id.rv_chatroom, R.id.tv_user_name).last())

        // the zoom button collapses the match panel above the chat, and opens it again
        view<View>(R.id.floatingActionButton2).performClick()
        // The match panel hides while the pager stays visible.
        assertEquals(View.GONE, view<LinearLayout>(R.id.chat_panel).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.vPager).visibility)
        view<View>(R.id.floatingActionButton2).performClick()
        assertEquals(View.VISIBLE, view<LinearLayout>(R.id.chat_panel).visibility)

        // closing the page leaves the room: the server no longer takes this user's messages there
        view<View>(R.id.icBack).performClick()
        assertTrue(Launcher.idleUntil { activity.isFinishing })
        // Robolectric does not run the lifecycle callbacks of a finishing activity by itself, so
        // the controller drives them before the room is checked.
        controller.pause().stop().destroy()
        assertTrue(Launcher.idleUntil(5_000) {
            // result 0 is a refused send. The condition is polled with a limit of 5000, since the
            // test does not await the page's exit request.
            service.getFBChatSendClient("5002", userId, "还在吗", "0").blockingFirst().externaldata?.result == 0
        })
        // back on the home screen, its race tab (what the tab's tap runs) still answers
        main.selectMainPage(MainActivity.MAIN_RACE)
        assertTrue(main.vpRace.isShown)
    }

    @Test
    fun intelligenceAndHistoryTabsShowComingSoon() {
        open("西湖队")
        // The safe call allows for the coming-soon view not existing until the tab's content is
        // shown.
        tab(R.id.btnIntelligence) { view<View>(R.id.viRaceComingSoon)?.isShown == true }
        assertTrue(view<LottieAnimationView>(R.id.viRaceComingSoon).isShown)
        tab(R.id.btnHistory) {
            // The history fragment's own view is searched, because the intelligence tab also has a
            // view with the id viRaceComingSoon.
            activity.supportFragmentManager.findFragmentByTag("HISTORY")?.view?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.isShown == true
        }
        assertTrue(view<Button>(R.id.btnHistory).isSelected)
        assertFalse(view<Button>(R.id.btnIntelligence).isSelected)
    }
}
