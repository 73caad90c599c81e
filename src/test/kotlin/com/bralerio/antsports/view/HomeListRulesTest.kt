/*
 * Launches the app against the backend replacement, then drives MainActivity's pages through its
 * view pager, its view model's live data and its buttons. After each step, idle waits until a list
 * or label reaches the state the rule asks for. Test rows come from match, whose round text sets
 * each match's state, and the results rule posts such rows straight into
 * getFBModelLiveDataInResults. The last test needs no activity: it builds FBAllRvAdapter and binds
 * its holders by hand.
 */
package com.bralerio.antsports.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.extension.MySmartRefreshLayout
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.home.race.RaceFragment
import com.bralerio.antsports.view.home.race.football.FBCompetitionActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBAllRvAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

/**
 * The rules the match lists rest on: the results page keeps finished matches only, the date bar
 * steps across month and year ends, the sport switch, and the rows' view types and follow star.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp-mdpi")
class HomeListRulesTest {

    /**
     * Only the id, home team, round and date vary between rows. The date is written with
     * LocalDate.toString as yyyy-MM-dd, the gameDate form DateUtil.getYesterday produces. The
     * round carries the state: 完场 rows are kept by the results page, and 下半场, 上半场 and 未开赛 rows are
     * dropped.
     */
    private fun match(id: String, home: String, round: String, date: LocalDate = LocalDate.now()) = DataItemFootball(
        id, "1,0,0,0,2,0,0", "12", "", "20:00", date.toString(), "英格兰超级联赛", "客队",
        round, home, "", "", "0,0,0,0,1,0,0", "0", 0, ""
    )

    /** Runs the main looper, its clock moving a frame at a time (layout and animations), until [done]. */
    private fun idle(done: () -> Boolean): Boolean = Launcher.idleUntil {
        // Each try moves the looper's clock 16 ms, about one frame, so posted delays and
        // animations run. Launcher.idleUntil then sleeps 20 ms of real time between tries, up to
        // its default 20 s, which leaves time for backend answers on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        done()
    }

    /** Waits until the list shows [count] rows, the first ones holding [parts] in order. */
    private fun shows(list: RecyclerView, count: Int, vararg parts: String): Boolean = idle {
        // childCount counts laid-out rows, not adapter items, so requiring both to equal count
        // means every row is on screen. texts is indexed by child position, which matches the
        // order of parts only while the list is at its top.
        val texts = (0 until list.childCount).map { Launcher.visibleTexts(list.getChildAt(it)).joinToString(" ") }
        list.adapter?.itemCount == count && texts.size == count && parts.withIndex().all { (i, part) -> texts[i].contains(part) }
    }

    @Test
    fun resultsKeepFinishedMatchesAndFollowEachAnswer() {
        val main = Launcher.launchApp()
        // With smoothScroll false the page switches at once. The fragment may still have no view
        // until the pager creates it, hence the wait.
        main.vpRace.setCurrentItem(MainActivity.PAGE_INRESULTS, false)
        val fragment = main.raceAdapter.fragments[MainActivity.PAGE_INRESULTS]
        assertTrue(idle { fragment.view != null })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvCardFBInResults)
        // The backend's own data comes first: the results page shows one finished row.
        assertTrue(shows(list, 1, "蓝湾星"))
        // The condition never holds, so this is a plain 1.5 s wait. It lets the page's own loads
        // answer, so they cannot overwrite the rows posted next.
        Launcher.idleUntil(1_500) { false } // the page's own loads answered

        // Of the two posted rows only the 完场 one shows; the in-play match is left out.
        main.viewModel.getFBModelLiveDataInResults.postValue(listOf(match("1", "甲队", "完场"), match("2", "乙队", "下半场")))
        assertTrue(shows(list, 1, "甲队"))
        // an answer of the same size as the last one still replaces its rows
        main.viewModel.getFBModelLiveDataInResults.postValue(listOf(match("3", "丙队", "完场"), match("4", "丁队", "未开赛")))
        assertTrue(shows(list, 1, "丙队"))

        // A single in-play match leaves nothing after the filter, so the empty state ll_race
        // shows.
        main.viewModel.getFBModelLiveDataInResults.postValue(listOf(match("5", "戊队", "上半场")))
        assertTrue(idle { fragment.requireView().findViewById<View>(R.id.ll_race).visibility == View.VISIBLE })
    }

    @Test
    fun dateBarStepsAcrossMonthAndYearEnds() {
        val main = Launcher.launchApp()
        val race = main.raceAdapter.fragments[MainActivity.PAGE_RACE].requireView()
        val date = race.findViewById<TextView>(R.id.tvSetDate)
        val week = race.findViewById<TextView>(R.id.tvDateOfWeek)

        // The picker's month counts from 0, so updateDate(2024, 2, 1) is 1 March 2024. The label
        // shows it as 2024.03.01 and the week label as 週五, a Friday.
        race.findViewById<View>(R.id.btnCalendar).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2024, 2, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idle { date.text.toString() == "2024.03.01" })
        assertEquals("週五", week.text.toString())
        // The picker stores the date with slashes, while btnNext below stores it with dashes; both
        // forms are asserted as they are.
        assertEquals("2024/03/01", main.mPreferences.getString(Settings.TAG_S_GAME_DATE).get())

        // This is read without waiting, because the step updates both labels within the click. One
        // day back from 1 March 2024, a leap year, gives 29 February, a Thursday.
        race.findViewById<View>(R.id.btnPrev).performClick()
        assertEquals("2024.02.29", date.text.toString())
        assertEquals("週四", week.text.toString())

        race.findViewById<View>(R.id.btnCalendar).performClick()
        val picker2 = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month 11 is December, so this is 31 December 2025. One step forward crosses the year end
        // to 2026.01.01, a Thursday.
        picker2.updateDate(2025, 11, 31)
        picker2.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idle { date.text.toString() == "2025.12.31" })
        race.findViewById<View>(R.id.btnNext).performClick()
        assertEquals("2026.01.01", date.text.toString())
        assertEquals("週四", week.text.toString())
        assertEquals("2026-01-01", main.mPreferences.getString(Settings.TAG_S_GAME_DATE).get())
    }

    @Test
    fun sportSwitchShowsTheOtherSportsLists() {
        val main = Launcher.launchApp()
        val race = main.raceAdapter.fragments[MainActivity.PAGE_RACE].requireView()
        // Football comes first: the day's list holds three rows.
        assertTrue(shows(race.findViewById(R.id.rvCardFBAll), 3))

        // reBasketball stores sport kind 2 in the preferences and swaps the cards: the basketball
        // card shows and football's is GONE.
        main.findViewById<View>(R.id.reBasketball).performClick()
        assertEquals("2", main.mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get())
        assertTrue(shows(race.findViewById(R.id.rvCardBBAll), 2, "雷霆鹰", "海风队"))
        assertTrue(race.findViewById<View>(R.id.llRaceViewCardBBAll).visibility == View.VISIBLE)
        assertTrue(race.findViewById<View>(R.id.llRaceViewCardFBAll).visibility == View.GONE)

        // The in-play page follows the same switch. It opens on basketball, and reFootball brings
        // its football list back and hides the basketball card.
        main.findViewById<View>(R.id.btnTopInPlay).performClick()
        val inPlay = main.raceAdapter.fragments[MainActivity.PAGE_INPLAY]
        assertTrue(idle { inPlay.view != null })
        assertTrue(shows(inPlay.requireView().findViewById(R.id.rvCardBBInPlay), 1, "雷霆鹰"))

        main.findViewById<View>(R.id.reFootball).performClick()
        assertTrue(shows(inPlay.requireView().findViewById(R.id.rvCardFBInPlay), 1, "西湖队"))
        assertTrue(inPlay.requireView().findViewById<View>(R.id.llRaceViewCardBBInPlay).visibility == View.GONE)
    }

    @Test
    fun competitionFilterKeepsTheTickedCompetitionsUntilTheDateChanges() {
        val main = Launcher.launchApp()
        // btnFilter only asks to start FBCompetitionActivity, which is not run here. The test
        // writes what that page would leave behind and sets the filter flag, then builds a new
        // MainActivity that reads them.
        main.findViewById<View>(R.id.btnFilter).performClick()
        assertEquals(FBCompetitionActivity::class.java.name, Launcher.nextStarted()!!.component?.className)

        // back from the competition page, which leaves its choice in BaseApplication
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // Competition 13 is ticked for the race page on today's date, written with slashes like
        // the picker's stored form. With this choice the day's list keeps only the 西班牙甲级联赛 row.
        app.appArrayListStateFB = arrayListOf("13")
        app.appStringGameType = MainActivity.PAGE_RACE.toString()
        app.appStringStateAllDate = LocalDate.now().toString().replace("-", "/")
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(true)
        val filtered = Launcher.start(Intent(app, MainActivity::class.java), MainActivity::class.java)
        val race = filtered.raceAdapter.fragments[MainActivity.PAGE_RACE]
        assertTrue(idle { race.view != null })
        val list = race.requireView().findViewById<RecyclerView>(R.id.rvCardFBAll)
        assertTrue(shows(list, 1, "西班牙甲级联赛"))
        Launcher.idleUntil(1_500) { false } // the page's own loads answered

        // a pull to refresh keeps the filter
        val before = (race as RaceFragment).mLiveDataFBAll
        race.requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent).autoRefresh()
        assertTrue(idle { race.mLiveDataFBAll !== before })
        assertTrue(shows(list, 1, "西班牙甲级联赛"))
        // so does the reload after a star changes the follow count
        val focusTab = filtered.findViewById<View>(R.id.btnTopFocus).findViewById<TextView>(R.id.tvName)
        // Starring the row raises the 关注 tab's count to 1, and that count change triggers a
        // reload. The fixed wait lets the reload answer before the rows are checked.
        list.getChildAt(0).findViewById<View>(R.id.btnFavorite).performClick()
        assertTrue(idle { focusTab.text.toString() == "关注(1)" })
        Launcher.idleUntil(1_500) { false } // the reload that the new count asks for answered
        assertTrue(shows(list, 1, "西班牙甲级联赛"))
        // another day drops it
        race.requireView().findViewById<View>(R.id.btnPrev).performClick()
        // A different date drops the filter: the day before shows its own unfiltered row.
        assertTrue(shows(list, 1, "北港联"))
    }

    @Test
    fun rowsBindByTheirOwnTypeAndShowTheStarAgainWhenReused() {
        // No activity is used. The adapter is built on the application context and driven through
        // createViewHolder and bindViewHolder as RecyclerView would.
        val context = RuntimeEnvironment.getApplication()
        val yesterday = LocalDate.now().minusDays(1)
        // Three rows: today not started, yesterday finished, and today in play. Their view types
        // decide which holder layout each gets.
        val items = listOf(match("1", "甲队", "未开赛"), match("2", "乙队", "完场", yesterday), match("3", "丙队", "下半场"))
        val adapter = FBAllRvAdapter(context, items)
        val parent = FrameLayout(context)

        val early = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        // Row 1's type is asked for between creating row 0's holder and binding it. Binding must
        // therefore use the type of its own position, not the last type asked for.
        adapter.getItemViewType(1)
        adapter.bindViewHolder(early, 0)
        assertEquals("甲队", early.itemView.findViewById<TextView>(R.id.tvHomeTeamName).text.toString())

        val full = adapter.createViewHolder(parent, adapter.getItemViewType(1))
        adapter.bindViewHolder(full, 1)
        // The finished row from yesterday binds with its star INVISIBLE. Rebinding the same holder
        // to the in-play row must make the star VISIBLE again and show the score label 1-0.
        assertEquals(View.INVISIBLE, full.favoriteButton.visibility)
        adapter.bindViewHolder(full, 2)
        assertEquals(View.VISIBLE, full.favoriteButton.visibility)
        assertEquals("1-0", full.itemView.findViewById<TextView>(R.id.tvRaceScoreHA0).text.toString())
    }
}
