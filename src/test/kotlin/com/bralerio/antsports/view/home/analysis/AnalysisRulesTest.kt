/*
 * Checks the rules behind the analysis tab's loading while the backend replacement runs: which
 * board updateSeasonModel asks for per page type and season, how the basketball teams board
 * switches its stat, and how the football menu's region tabs fill their grid. UserUtil holds
 * process-wide fields that the code under test reads and writes, so @Before resets them and each
 * test sets the ones it relies on before it builds a MainViewModel or launches the app.
 */
package com.bralerio.antsports.view.home.analysis

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaSeasonVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.updateSeasonModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules under the analysis tab's jobs, through the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AnalysisRulesTest {

    @Before
    fun backend() {
        Launcher.startBackend()
        // let answers still on their way to an earlier test's screens land first
        Launcher.idleUntil(1_000) { false }
        UserUtil.TAG_ANA_SPORT_KIND_ID = "1"
        UserUtil.TAG_ANA_COMPETITION_ID = "12"
        UserUtil.TAG_ANA_SEASON_ID = ""
        UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG = false
        UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG = false
        UserUtil.TAG_ANA_PLAYER_FILED = "goals"
        UserUtil.TAG_ANA_TEAMS_FILED = "goals"
    }

    /**
     * Newest season first: the assertions below expect id 302 when nothing is picked and 301 when
     * the picker chose it.
     */
    private val seasons = listOf(AnaSeasonVoData(302, "2024-2025"), AnaSeasonVoData(301, "2023-2024"))

    /**
     * Polls up to 3 s for the LiveData to hold a value and returns it, or null if nothing arrived;
     * it reads value directly, so no observer is attached.
     */
    private fun <T> arrived(data: LiveData<T>): T? {
        Launcher.idleUntil(3_000) { data.value != null }
        return data.value
    }

    @Test
    fun seasonChainLoadsTheBoardOfThePageTypeForTheSeasonInForce() {
        for ((type, board) in listOf<Pair<String, (MainViewModel) -> LiveData<out List<Any>>>>(
            "MY_POINTS" to { it.getAnaLeaderboardLiveData },
            "MY_PLAYERS" to { it.getAnaPlayersInfoLiveData },
            "MY_TEAMS" to { it.getAnaTeamsInfoLiveData })) {
            UserUtil.TAG_ANA_PAGE_TYPE = type
            // A fresh MainViewModel per page type keeps the boards of the previous type out of the
            // null checks below.
            val model = MainViewModel(RuntimeEnvironment.getApplication())
            updateSeasonModel(seasons, model)
            // The page type is the assertion message; the example data has five player rows and
            // four rows on the points and teams boards.
            assertEquals(type, if (type == "MY_PLAYERS") 5 else 4, arrived(board(model))?.size)
            // only the board of the page type is asked for
            val others = listOf(model.getAnaLeaderboardLiveData, model.getAnaPlayersInfoLiveData, model.getAnaTeamsInfoLiveData) - board(model)
            others.forEach { assertNull(type, it.value) }
            // without a pick, the newest season is the one in force
            assertEquals("302", UserUtil.TAG_ANA_SEASON_ID)
        }

        // A season picked in the picker stays in force: the 2023-2024 table has two teams.
        UserUtil.TAG_ANA_PAGE_TYPE = "MY_POINTS"
        // With the picker flag set, the preset id 301 is expected to survive updateSeasonModel
        // instead of being replaced by the newest season.
        UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG = true
        UserUtil.TAG_ANA_SEASON_ID = "301"
        val picked = MainViewModel(RuntimeEnvironment.getApplication())
        updateSeasonModel(seasons, picked)
        assertEquals(2, arrived(picked.getAnaLeaderboardLiveData)?.size)
        assertEquals("301", UserUtil.TAG_ANA_SEASON_ID)

        // No season: the menu's way back is marked, with no year to show.
        UserUtil.TAG_ANA_PAGE_MENU_BACK_TEXT = "2025"
        updateSeasonModel(emptyList(), picked)
        assertTrue(UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG)
        assertEquals("", UserUtil.TAG_ANA_PAGE_MENU_BACK_TEXT)

        // Another page type asks for no board at all.
        UserUtil.TAG_ANA_PAGE_TYPE = "MY_HOT"
        val hot = MainViewModel(RuntimeEnvironment.getApplication())
        updateSeasonModel(seasons, hot)
        // There is no value to wait for here, so a fixed 1 s idle gives any stray request time to
        // answer before the null checks.
        Launcher.idleUntil(1_000) { false }
        assertNull(hot.getAnaLeaderboardLiveData.value)
        assertNull(hot.getAnaPlayersInfoLiveData.value)
        assertNull(hot.getAnaTeamsInfoLiveData.value)
    }

    @Test
    fun basketballShootingButtonsSendTheirOwnStat() {
        // The three-point and free-throw buttons each send and show their own percentage.
        UserUtil.TAG_ANA_SPORT_KIND_ID = "2"
        UserUtil.TAG_ANA_COMPETITION_ID = "22"
        UserUtil.TAG_ANA_PAGE_TYPE = "MY_TEAMS"
        val main = Launcher.launchApp()
        main.findViewById<View>(R.id.btnMainAnalysis)!!.performClick()
        Launcher.idleUntil(1_000) { false }
        // The cast fails if the fragment under the "ANALYSIS" tag is of another type.
        val analysis = main.supportFragmentManager.findFragmentByTag("ANALYSIS") as AnalysisFragment
        analysis.requireView().findViewById<View>(R.id.reBasketball)!!.performClick()
        val tabs = analysis.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)!!
        // Two competition tabs mean the basketball competitions have arrived.
        assertTrue(Launcher.idleUntil { tabs.tabCount == 2 })
        analysis.requireView().findViewById<View>(R.id.btnTeams)!!.performClick()
        // The teams page lies two fragment managers down; first throws until one is resumed, which
        // runCatching below turns into another poll.
        val teams = { analysis.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AnaTeamsFragment>().first { it.isResumed } }
        assertTrue(Launcher.idleUntil { runCatching { teams() }.isSuccess })
        // Measures and lays the list out 1080 px wide so the RecyclerView binds its rows without a
        // screen, then gives the texts of the first row, or null when there is none.
        val firstValue = {
            val rv = teams().requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB)!!
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
            rv.getChildAt(0)?.let { Launcher.visibleTexts(it) }
        }
        // Each triple holds the stat button, the field it must store in TAG_ANA_TEAMS_FILED, and
        // the expected top row: rank, team and percentage.
        for ((button, field, top) in listOf(
            Triple(R.id.btn6ThreePointsAccuracy, "ThreePointsAccuracy", listOf("1", "海风", "38%")),
            Triple(R.id.btn8FreeThrowsAccuracy, "FreeThrowsAccuracy", listOf("1", "海风", "80%")))) {
            teams().requireView().findViewById<View>(button)!!.performClick()
            assertEquals(field, UserUtil.TAG_ANA_TEAMS_FILED)
            // Polled rather than read once, since the board reloads from the backend after the
            // click.
            assertTrue(field, Launcher.idleUntil { firstValue() == top })
            assertTrue(teams().requireView().findViewById<View>(button)!!.isSelected)
        }
    }

    @Test
    fun menuRegionTabsShowTheirOwnCompetitions() {
        // The controller stops at resume; visible() comes only after the first tab tap, which is
        // the case the comment below describes.
        val controller = Robolectric.buildActivity(AnaMenuFBActivity::class.java).create().start().resume()
        val menu = controller.get()
        val grid = menu.findViewById<RecyclerView>(R.id.rvAnaMenuFB1)!!
        // Lays the grid out and returns the first visible text of each cell, compared below with
        // competition names.
        val names = {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            grid.layout(0, 0, 1080, grid.measuredHeight)
            (0 until grid.childCount).map { Launcher.visibleTexts(grid.getChildAt(it)).first() }
        }
        // The first tab, tapped before the answer is handled, still gets its competitions drawn.
        menu.findViewById<View>(R.id.btnC1)!!.performClick()
        controller.visible()
        assertTrue(Launcher.idleUntil { names() == listOf("世界杯") })
        // Ends on btnC1 again to check that going back to the first tab redraws its competitions.
        for ((tab, expected) in listOf(R.id.btnC2 to listOf("英超", "西甲"), R.id.btnC3 to listOf("巴甲"),
            R.id.btnC4 to listOf("中超", "日职联"), R.id.btnC5 to listOf("澳超"), R.id.btnC6 to listOf("南非超"),
            R.id.btnC1 to listOf("世界杯"))) {
            menu.findViewById<View>(tab)!!.performClick()
            // Expected straight after the click with no idling, so a tab switch must redraw from
            // data the menu already holds.
            assertEquals(expected, names())
        }
    }
}
