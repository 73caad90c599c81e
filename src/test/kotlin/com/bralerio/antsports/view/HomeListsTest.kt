/*
 * Walks the home screen end to end: each test calls Launcher.launchApp, opens a page through page,
 * and then clicks. After each click, idle waits until rows, labels or visibility reach the
 * expected state. The team names and row counts are the backend replacement's example data. Date
 * labels are therefore computed from LocalDate.now. Some steps change backend state directly
 * through RaceClientService, such as a follow or a user filter, and then make the screen reload.
 * Taps that open a match are read from Launcher.nextStarted as intents; those activities are never
 * started.
 */
package com.bralerio.antsports.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.extension.MySmartRefreshLayout
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.home.analysis.AnalysisFragment
import com.bralerio.antsports.view.home.race.RaceFragment
import com.bralerio.antsports.view.home.race.basketball.BBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.widge.RaceCardDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The home screen's jobs, from the app's start (splash, then MainActivity) through the backend
 * replacement and its example data (dates relative to today).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp-mdpi")
class HomeListsTest {

    /**
     * This is the date bar's label form, the same yyyy.MM.dd that DateUtil.setDateFormat writes.
     */
    private val dotted = DateTimeFormatter.ofPattern("yyyy.MM.dd")
    private val today = LocalDate.now()

    /**
     * The pager switches without a smooth scroll, and the helper waits until raceAdapter's
     * fragment has a view, since the pager may not have created it yet. The returned root is what
     * the tests search with findViewById.
     */
    private fun page(main: MainActivity, page: Int): View {
        main.vpRace.setCurrentItem(page, false)
        val fragment: Fragment = main.raceAdapter.fragments[page]
        assertTrue(idle { fragment.view != null })
        return fragment.requireView()
    }

    /** Runs the main looper, its clock moving a frame at a time (layout and animations), until [done]. */
    private fun idle(done: () -> Boolean): Boolean = Launcher.idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        done()
    }

    /**
     * This gives -1 while the list has no adapter, so a wait for any count, even 0, cannot pass
     * before one is set.
     */
    private fun rows(list: RecyclerView) = list.adapter?.itemCount ?: -1

    /** The texts of the list's laid-out rows, one string a row. */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map { Launcher.visibleTexts(list.getChildAt(it)).joinToString(" ") }

    /** Waits until the list shows [count] rows, the first ones holding [parts] in order. */
    private fun shows(list: RecyclerView, count: Int, vararg parts: String): Boolean = idle {
        val texts = texts(list)
        rows(list) == count && texts.size == count && parts.withIndex().all { (i, part) -> texts[i].contains(part) }
    }

    /**
     * It finds only rows already laid out, not items scrolled off. It fails the assertion instead
     * of returning null when no row shows the text in time.
     */
    private fun row(list: RecyclerView, text: String): View {
        assertTrue(idle { texts(list).any { it.contains(text) } })
        return list.getChildAt(texts(list).indexOfFirst { it.contains(text) })
    }

    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Direct RaceClientService calls pass this id, so they act on the same backend data the screen
     * loads; the refresh test shows the follow reaching the list.
     */
    private fun device(main: MainActivity) = main.mPreferences.getString(Settings.TAG_S_DEVICEID).get()

    @Test
    fun todaysMatchesByDayWithEmptyState() {
        val main = Launcher.launchApp()
        val race = page(main, MainActivity.PAGE_RACE)
        val list = race.findViewById<RecyclerView>(R.id.rvCardFBAll)
        val date = race.findViewById<TextView>(R.id.tvSetDate)

        // Parts are matched as substrings, in row order. Today's first row must also carry the
        // score 1-0.
        assertTrue(shows(list, 3, "蓝湾星 ", "西湖队", "申江队 VS"))
        assertEquals(today.format(dotted), date.text.toString())
        assertTrue(texts(list)[0].contains("1-0"))

        // The two days before today have one row each. A third step back shows the empty state and
        // hides the list card, and one step forward brings both back.
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertTrue(shows(list, 1, "北港联"))
        assertEquals(today.minusDays(1).format(dotted), date.text.toString())
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertTrue(shows(list, 1, "京华队"))
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertTrue(idle { shown(race, R.id.ll_race) })
        assertTrue(!shown(race, R.id.llRaceViewCardFBAll))

        race.findViewById<View>(R.id.btnNext).performClick()
        assertTrue(idle { !shown(race, R.id.ll_race) && shown(race, R.id.llRaceViewCardFBAll) })
        assertTrue(shows(list, 1, "京华队"))

        // DatePickerDialog counts months from 0, hence monthValue - 1. Picking tomorrow shows its
        // one row and its dotted label.
        race.findViewById<View>(R.id.btnCalendar).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val tomorrow = today.plusDays(1)
        picker.updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(shows(list, 1, "绿岛联"))
        assertEquals(tomorrow.format(dotted), date.text.toString())

        // basketball: a day without matches shows the empty state too, not the day before's rows
        main.findViewById<View>(R.id.reBasketball).performClick()
        // Starting from tomorrow, the steps back show one row, then today's two, then the day
        // before's one, and then the empty state with the basketball card hidden.
        val basketball = race.findViewById<RecyclerView>(R.id.rvCardBBAll)
        assertTrue(shows(basketball, 1, "山城猛虎"))
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertTrue(shows(basketball, 2))
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertTrue(shows(basketball, 1, "烈焰狮"))
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertTrue(idle { shown(race, R.id.ll_race) && !shown(race, R.id.llRaceViewCardBBAll) })
    }

    @Test
    fun inPlayEarlyResultsAndFollowedPages() {
        val main = Launcher.launchApp()

        val inPlay = page(main, MainActivity.PAGE_INPLAY)
        // The in-play page holds one football row.
        assertTrue(shows(inPlay.findViewById(R.id.rvCardFBInPlay), 1, "西湖队"))

        // results before early: the pages share one stored date, and the early page's day would
        // race the results page's today on its first load (two loads: the tab and the page)
        val results = page(main, MainActivity.PAGE_INRESULTS)
        val resultList = results.findViewById<RecyclerView>(R.id.rvCardFBInResults)
        assertTrue(shows(resultList, 1, "蓝湾星"))
        // The condition never holds, so this is a plain 1.5 s wait. It lets both first loads
        // answer before the step back, so a late answer cannot replace the day-before rows.
        Launcher.idleUntil(1_500) { false } // the page's own loads answered
        results.findViewById<View>(R.id.btnPrev).performClick()
        // Stepping back on results changes the stored date the early page will read.
        assertTrue(shows(resultList, 1, "北港联"))

        val early = page(main, MainActivity.PAGE_INEARLY)
        val earlyList = early.findViewById<RecyclerView>(R.id.rvCardFBInEarly)
        assertTrue(shows(earlyList, 1, "申江队"))
        Launcher.idleUntil(1_500) { false } // the page's own loads answered
        // Seven day tabs run from today, so tvDay7 is today plus 6, in the MM.dd form of
        // DateUtil.getTomorrow. llDay2 is tomorrow, with its one row.
        assertEquals(today.plusDays(6).format(DateTimeFormatter.ofPattern("MM.dd")), early.findViewById<TextView>(R.id.tvDay7).text.toString())
        early.findViewById<View>(R.id.llDay2).performClick()
        assertTrue(shows(earlyList, 1, "绿岛联"))

        val focus = page(main, MainActivity.PAGE_FOCUS)
        // Nothing has been followed yet, so the empty state shows and the followed list has no
        // items.
        assertTrue(idle { shown(focus, R.id.llRaceNoFocus) })
        assertEquals(0, rows(focus.findViewById(R.id.rvCardFBFocus)))
    }

    @Test
    fun starFollowsAndUnfollows() {
        val main = Launcher.launchApp()
        val race = page(main, MainActivity.PAGE_RACE)
        val list = race.findViewById<RecyclerView>(R.id.rvCardFBAll)
        val focusTab = main.findViewById<View>(R.id.btnTopFocus).findViewById<TextView>(R.id.tvName)

        // The star sends the follow. The 关注 tab's label shows the follow count, so the wait is for
        // 关注(1).
        row(list, "申江队").findViewById<View>(R.id.btnFavorite).performClick()
        assertTrue(idle { focusTab.text.toString() == "关注(1)" })

        // btnTopFocus moves the pager, and page then sets the same item and waits for its view.
        main.findViewById<View>(R.id.btnTopFocus).performClick()
        val focus = page(main, MainActivity.PAGE_FOCUS)
        val followed = focus.findViewById<RecyclerView>(R.id.rvCardFBFocus)
        assertTrue(shows(followed, 1, "申江队"))

        // Unstarring on the followed page drops the count to 0 and removes the row, and the empty
        // state shows.
        row(followed, "申江队").findViewById<View>(R.id.btnFavorite).performClick()
        assertTrue(idle { focusTab.text.toString() == "关注(0)" && rows(followed) == 0 })
        assertTrue(shown(focus, R.id.llRaceNoFocus))
    }

    @Test
    fun pullToRefreshAndRowTapOpenTheMatch() {
        val main = Launcher.launchApp()
        val race = page(main, MainActivity.PAGE_RACE)
        val list = race.findViewById<RecyclerView>(R.id.rvCardFBAll)
        assertTrue(shows(list, 3))
        val fragment = main.raceAdapter.fragments[MainActivity.PAGE_RACE] as RaceFragment

        // This follows match 5002 on the backend without going through the screen. Only the pull
        // to refresh brings it into the list's data, with isAttention 1.
        RaceClientService.instance.getAttentionAddClient(device(main), "1", "5002").blockingFirst()
        race.findViewById<MySmartRefreshLayout>(R.id.refresh_parent).autoRefresh()
        assertTrue(idle {
            fragment.mLiveDataFBAll.any { it.gameID == "5002" && it.isAttention == "1" }
        })

        // A tap on the row's llayout asks for FBRaceInfoActivity with the game id and a live URL
        // ending in live/5002. nextStarted takes that intent without starting the activity.
        row(list, "西湖队").findViewById<View>(R.id.llayout).performClick()
        val started = Launcher.nextStarted()!!
        assertEquals(FBRaceInfoActivity::class.java.name, started.component?.className)
        assertEquals("5002", started.getStringExtra(Settings.GAMEID))
        assertTrue(started.getStringExtra(Settings.LIVEURL)!!.endsWith("live/5002"))

        // Basketball rows open BBRaceInfoActivity instead, here for game 6001.
        main.findViewById<View>(R.id.reBasketball).performClick()
        val basketball = race.findViewById<RecyclerView>(R.id.rvCardBBAll)
        row(basketball, "雷霆鹰").findViewById<View>(R.id.llayout).performClick()
        val bb = Launcher.nextStarted()!!
        assertEquals(BBRaceInfoActivity::class.java.name, bb.component?.className)
        assertEquals("6001", bb.getStringExtra(Settings.GAMEID))
    }

    @Test
    fun mainTabsGameAlertAndFilterMatches() {
        val main = Launcher.launchApp()
        val dev = device(main)
        val root = main.window.decorView

        // the alert card of the first alert not yet seen; closing it marks it seen
        assertTrue(idle { main.supportFragmentManager.findFragmentByTag("RaceCardDialog") != null })
        val card = main.supportFragmentManager.findFragmentByTag("RaceCardDialog") as RaceCardDialog
        assertTrue(card.tvGameName.text.contains("申江队"))
        // Closing the card must reach the backend, so the wait polls the alert list until game
        // 5003 has status 1.
        card.ivCloseIcon.performClick()
        assertTrue(idle {
            RaceClientService.instance.getAniGameAlertVoClient(dev).blockingFirst().externaldata!!.data
                .first { it.gameID == 5003 }.status == 1
        })

        // Analysis hides the pager, the sport switch reAnimation and the race tab bar. Each main
        // tab's fragment is looked up in HomeFragmentManager by its MAIN_ constant.
        main.findViewById<View>(R.id.btnMainAnalysis).performClick()
        assertTrue(!shown(root, R.id.vpRace) && !shown(root, R.id.reAnimation) && !shown(root, R.id.llRaceTab))
        assertTrue(idle { HomeFragmentManager.getCurrentFragment(MainActivity.MAIN_ANALYSIS) is AnalysisFragment })
        val analysis = HomeFragmentManager.getCurrentFragment(MainActivity.MAIN_ANALYSIS)!!
        assertTrue(idle { analysis.isVisible })
        main.findViewById<View>(R.id.btnMainNews).performClick()
        // Changing tabs hides the fragment left behind; back on the race tab, the race views show
        // again.
        assertTrue(idle { HomeFragmentManager.getCurrentFragment(MainActivity.MAIN_NEWS)?.isVisible == true && !analysis.isVisible })
        main.findViewById<View>(R.id.btnMainRace).performClick()
        assertTrue(idle { !HomeFragmentManager.getCurrentFragment(MainActivity.MAIN_NEWS)!!.isVisible })
        assertTrue(shown(root, R.id.vpRace) && shown(root, R.id.reAnimation) && shown(root, R.id.llRaceTab))
        // back from 我的, the sport switch still shows
        main.findViewById<View>(R.id.btnMainProfile).performClick()
        main.findViewById<View>(R.id.btnMainRace).performClick()
        assertTrue(idle { HomeFragmentManager.getCurrentFragment(MainActivity.MAIN_PROFILE)?.isHidden == true })
        assertTrue(shown(root, R.id.reAnimation))

        // a filter of the settings on: the day's list shows the matches that meet it
        RaceClientService.instance.getUserFilterUpdateClient(dev, "1", "1", "1", "0", "0").blockingFirst()
        // Going to in-play and back to all makes the race page load again, now with the filter
        // just set, so the filtered match list shows.
        main.findViewById<View>(R.id.btnTopInPlay).performClick()
        main.findViewById<View>(R.id.btnTopAll).performClick()
        val filtered = main.findViewById<RecyclerView>(R.id.rvFilterMatch)
        assertTrue(idle { shown(root, R.id.llFilterMatch) })
        // The single filtered row shows 申江队 with its rule text, and its llayout1 opens match 5003.
        assertTrue(shows(filtered, 1, "申江队 扣让分连赢 连赢 3 场"))
        filtered.getChildAt(0).findViewById<View>(R.id.llayout1).performClick()
        val started = Launcher.nextStarted()!!
        assertEquals(FBRaceInfoActivity::class.java.name, started.component?.className)
        assertEquals("5003", started.getStringExtra(Settings.GAMEID))
    }

    // rule: the screen rebuilt (a turn of the phone) while the alert card is up: the card shows again
    @Test
    fun alertCardShowsAgainWhenTheScreenIsRebuilt() {
        val main = Launcher.launchApp()
        assertTrue(idle { main.supportFragmentManager.findFragmentByTag("RaceCardDialog") != null })
        // recreate on the activity's controller rebuilds MainActivity as a configuration change
        // does. The new instance's fragment manager must hold the card again, showing its dialog
        // for the same game.
        val rebuilt = Launcher.controllerOf(main).recreate().get() as MainActivity
        assertTrue(idle {
            (rebuilt.supportFragmentManager.findFragmentByTag("RaceCardDialog") as? RaceCardDialog)
                ?.let { it.dialog?.isShowing == true && it.tvGameName.text.contains("申江队") } == true
        })
    }
}
