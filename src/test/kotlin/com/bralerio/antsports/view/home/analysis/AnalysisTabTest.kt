/*
 * Runs the analysis tab end to end: each test starts the backend replacement, resets UserUtil,
 * launches the app and opens the analysis tab, then taps sports, competition tabs, stat buttons,
 * the season picker and the competition menu and reads back what is drawn. Pages are found by
 * walking resumed fragments under AnalysisFragment, and lists are read by measuring and laying out
 * their RecyclerView so rows exist without a screen. Waits go through Launcher.idleUntil because
 * answers arrive asynchronously; sport, selectCompetition and footballOnTheEmptyWorldCup bundle
 * the taps and waits most tests share.
 */
package com.bralerio.antsports.view.home.analysis

import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaTeamsInfoVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The analysis tab, from the app's start (splash, then MainActivity's analysis tab) through the
 * backend replacement and its example data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalysisTabTest {

    private lateinit var main: MainActivity
    private lateinit var analysis: AnalysisFragment

    @Before
    fun openAnalysisTab() {
        Launcher.startBackend()
        // let answers still on their way to an earlier test's screens land first
        Launcher.idleUntil(1_000) { false }
        // UserUtil is process-wide: start every test from the values the app starts with.
        UserUtil.TAG_ANA_SPORT_KIND_ID = "1"
        UserUtil.TAG_ANA_COMPETITION_ID = "82"
        UserUtil.TAG_ANA_SEASON_ID = ""
        UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG = false
        UserUtil.TAG_ANA_PAGE_TYPE = "MY_POINTS"
        UserUtil.TAG_ANA_MENU_API = false
        UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG = false
        main = Launcher.launchApp()
        main.findViewById<View>(R.id.btnMainAnalysis)!!.performClick()
        // Gives the tab switch a second to settle before the fragment is looked up by its tag.
        Launcher.idleUntil(1_000) { false }
        analysis = main.supportFragmentManager.findFragmentByTag("ANALYSIS") as AnalysisFragment
    }

    /**
     * The !! turns an id missing from the analysis view into an immediate NullPointerException.
     */
    private fun <T : View> view(id: Int): T = analysis.requireView().findViewById<T>(id)!!

    /**
     * Reads the tab labels in order; getTabAt is non-null for every index below tabCount.
     */
    private fun tabs(): List<String> = view<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /** The resumed fragment of [type] under [fm]: the page a person sees. */
    private fun <T : Fragment> shown(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            // A non-resumed fragment is skipped together with all its children, so only the chain
            // a person sees is searched.
            if (!f.isResumed) continue
            if (type.isInstance(f)) return type.cast(f)
            // Depth first: a match in an earlier child's subtree wins over later siblings.
            shown(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    private fun <T : Fragment> page(type: Class<T>): T? = shown(analysis.childFragmentManager, type)

    /**
     * Gives one list of visible texts per laid-out row, or an empty list when the fragment, its
     * view or the list is missing; the 1080 px wide, up to 4000 px tall layout makes the
     * RecyclerView bind rows.
     */
    private fun rows(fragment: Fragment?, id: Int): List<List<String>> {
        val rv = fragment?.view?.findViewById<RecyclerView>(id) ?: return emptyList()
        // A hidden list counts as empty, so waitRows keeps waiting while the no-data view stands
        // in its place.
        if (!rv.isShown) return emptyList()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { Launcher.visibleTexts(rv.getChildAt(it)) }
    }

    /**
     * Polls until the shown page of that type lays out exactly n rows; the row count is the
     * assertion message.
     */
    private fun waitRows(type: Class<out Fragment>, id: Int, n: Int) =
        assertTrue("$n rows", Launcher.idleUntil { rows(page(type), id).size == n })

    /**
     * Taps a sport button and waits until the competition tabs are replaced, recognised by the
     * first tab's label.
     */
    private fun sport(id: Int, firstTab: String) {
        view<View>(id).performClick()
        assertTrue("competition tabs", Launcher.idleUntil { tabs().firstOrNull() == firstTab })
    }

    private fun selectCompetition(name: String) {
        // indexOf gives -1 for a name not listed, so getTabAt returns null and the !! fails.
        view<TabLayout>(R.id.tabLayout).let { t -> t.getTabAt(tabs().indexOf(name))!!.select() }
        // No visible end to wait for, so a fixed 500 ms lets the selection's requests answer.
        Launcher.idleUntil(500) { false }
    }

    /**
     * 足球: its first competition, the World Cup, has no season in the data, so the empty view shows instead of a table.
     * Its other season requests (one per page shown) answer too, as each empty answer sets the menu's back flag.
     */
    private fun footballOnTheEmptyWorldCup() {
        sport(R.id.reFootball, "世界杯")
        assertTrue(Launcher.idleUntil {
            page(AnaPointsFragment::class.java)?.view?.findViewById<View>(R.id.icAnaNoData)?.isShown == true
        })
        // The fixed half second lets every empty season answer land before the caller picks
        // another competition, whose year and picker they would otherwise clear.
        Launcher.idleUntil(500) { false }
    }

    /**
     * The content pager of the shown AnalysisContentFragment; tests set its currentItem to 3 and 4
     * to reach the schedules and hot pages.
     */
    private fun contentPager(): ViewPager2 = page(AnalysisContentFragment::class.java)!!.requireView().findViewById(R.id.vp)!!

    @Test
    fun sportSwitchListsCompetitionsAsTabsThenTheSeason() {
        sport(R.id.reBasketball, "美职篮")
        assertEquals(listOf("美职篮", "中职篮"), tabs())
        // The year label comes from a later season answer, hence the wait.
        assertTrue(Launcher.idleUntil { view<TextView>(R.id.tvYear).text.toString() == "2024-2025" })
        // The chosen sport's button gets a background and its label turns black.
        assertTrue(view<View>(R.id.reBasketball).background != null && view<TextView>(R.id.tvBasketball).currentTextColor == main.getColor(R.color.color_black))

        sport(R.id.reFootball, "世界杯")
        assertEquals(listOf("世界杯", "英超", "西甲", "中超"), tabs())
    }

    @Test
    fun standingsShowTheTableOfEachSportOrTheEmptyView() {
        footballOnTheEmptyWorldCup()

        selectCompetition("英超")
        waitRows(AnaPointsFragment::class.java, R.id.rvAnapointsFB, 4)
        val top = rows(page(AnaPointsFragment::class.java), R.id.rvAnapointsFB)[0]
        // rank, team, group, played, won, draw, lost, goals, points
        assertEquals(listOf("1", "北港", "-", "20", "12", "5", "3", "38/17", "41"), top)
        // With the table shown, the no-data view must be hidden.
        assertTrue(!page(AnaPointsFragment::class.java)!!.requireView().findViewById<View>(R.id.icAnaNoData)!!.isShown)

        sport(R.id.reBasketball, "美职篮")
        // Basketball draws its standings in its own list, rvAnapointsBB, with four rows in the
        // example data.
        waitRows(AnaPointsFragment::class.java, R.id.rvAnapointsBB, 4)
        // the page a person sees may still be changing with the tabs: wait for its header
        assertTrue(Launcher.idleUntil { page(AnaPointsFragment::class.java)?.view?.findViewById<View>(R.id.llDataTitleBB)?.isShown == true })
    }

    @Test
    fun playersAndTeamsBoardsFollowTheTappedStat() {
        sport(R.id.reFootball, "世界杯")
        selectCompetition("英超")
        view<View>(R.id.btnPlayers).performClick()
        waitRows(AnaPlayersFragment::class.java, R.id.rvAnaPlayersInfoFB, 5)
        val players = page(AnaPlayersFragment::class.java)!!
        // goals (penalties) of the top scorer
        assertEquals("15 (3)", rows(players, R.id.rvAnaPlayersInfoFB)[0].last())
        players.requireView().findViewById<View>(R.id.btn2Assists)!!.performClick()
        // The last cells of all five rows after switching to assists, from highest to lowest.
        assertTrue(Launcher.idleUntil { rows(players, R.id.rvAnaPlayersInfoFB).map { it.last() } == listOf("11", "6", "5", "4", "3") })
        assertTrue(players.requireView().findViewById<View>(R.id.btn2Assists)!!.isSelected)

        sport(R.id.reBasketball, "美职篮")
        view<View>(R.id.btnTeams).performClick()
        waitRows(AnaTeamsFragment::class.java, R.id.rvAnaTeamsInfoBB, 4)
        val teams = page(AnaTeamsFragment::class.java)!!
        teams.requireView().findViewById<View>(R.id.btn6ThreePointsAccuracy)!!.performClick()
        // Only the suffix is checked: a percentage in the last cell shows the board switched to
        // the three-point stat.
        assertTrue(Launcher.idleUntil { rows(teams, R.id.rvAnaTeamsInfoBB).firstOrNull()?.last()?.endsWith("%") == true })
        assertEquals("ThreePointsAccuracy", UserUtil.TAG_ANA_TEAMS_FILED)
        // a listener on the board hears the tapped row
        val board = teams.requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB)!!
        // Captured by the listener; stays null if the click never reaches it.
        var team: AnaTeamsInfoVoData? = null
        (board.adapter as AnaTeamsBBRvAdapter).setOnItemClickListener(object : AnaTeamsBBRvAdapter.OnItemClickListener {
            override fun onItemClick(data: AnaTeamsInfoVoData) { team = data }
        })
        // rows() above already laid the list out, so child 2, the third row, exists.
        board.getChildAt(2).performClick()
        assertEquals((board.adapter as AnaTeamsBBRvAdapter).getItem(2), team)
    }

    @Test
    fun schedulesPagePlaysItsComingSoonAnimation() {
        sport(R.id.reFootball, "世界杯")
        // Setting the pager directly reaches the schedules page at index 3 without touching any
        // tab.
        contentPager().currentItem = 3
        assertTrue(Launcher.idleUntil { page(AnaSchedulesFragment::class.java) != null })
        val soon = page(AnaSchedulesFragment::class.java)!!.requireView().findViewById<View>(R.id.icRaceComingCoon)!!
        assertTrue(soon.isShown)
        // The page plays it once (repeatCount 0 after loop(true)): it has run to its end.
        val lv = soon.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)!!
        // The composition loads asynchronously, so loading and the run reaching progress 1 are
        // polled together.
        assertTrue(Launcher.idleUntil { lv.composition != null && lv.progress == 1f })
    }

    @Test
    fun anotherSeasonFromThePickerReloadsTheBoard() {
        footballOnTheEmptyWorldCup() // its empty season answer would blank the year and the picker
        selectCompetition("英超")
        waitRows(AnaPointsFragment::class.java, R.id.rvAnapointsFB, 4)
        assertEquals("2024-2025", view<TextView>(R.id.tvYear).text.toString())

        view<View>(R.id.llYear).performClick()
        val decor = main.window.decorView
        // The season wheel is added to the activity's own window, so it is found by walking the
        // decor view.
        val wheel = find(decor, NumberPicker::class.java)!!
        assertEquals(listOf("2024-2025", "2023-2024"), wheel.displayedValues.toList())
        // Index 1 is the older season, 2023-2024, whose id 301 is checked below.
        wheel.value = 1
        // tv_finish confirms the pick; the label and TAG_ANA_SEASON_ID are checked straight after,
        // before any wait.
        decor.findViewById<View>(R.id.tv_finish)!!.performClick()

        assertEquals("2023-2024", view<TextView>(R.id.tvYear).text.toString())
        assertEquals("301", UserUtil.TAG_ANA_SEASON_ID)
        // the 2023-2024 table has two teams
        waitRows(AnaPointsFragment::class.java, R.id.rvAnapointsFB, 2)
        // Confirming the pick takes the wheel off the window.
        assertTrue(find(decor, NumberPicker::class.java) == null)
    }

    /**
     * Depth-first search from v, v included, for the first view of the given type; the sequence
     * stops at the first match.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun competitionMenuReturnsTheTappedCompetition() {
        footballOnTheEmptyWorldCup()
        view<View>(R.id.btnMenu).performClick()
        // Android pauses the home screen while the menu is open and resumes it after
        val home = Launcher.controllerOf(main).pause()
        // The menu is started for a result; its intent is reused both to build the menu and to
        // hand the result back.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(AnaMenuFBActivity::class.java.name, request.intent.component!!.className)

        // setup() takes the menu through create, start, resume and visible.
        val menu = Robolectric.buildActivity(AnaMenuFBActivity::class.java, request.intent).setup().get()
        val grid = menu.findViewById<RecyclerView>(R.id.rvAnaMenuFB1)!!
        val names = {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            grid.layout(0, 0, 1080, grid.measuredHeight)
            (0 until grid.childCount).map { Launcher.visibleTexts(grid.getChildAt(it)).first() }
        }
        assertTrue(Launcher.idleUntil { names() == listOf("世界杯") })
        menu.findViewById<View>(R.id.btnC4)!!.performClick()
        assertEquals(listOf("中超", "日职联"), names())

        // Tapping the first cell, 中超, must finish the menu with result code 200 and its id in
        // COMPETITION_ID.
        grid.getChildAt(0).findViewById<LinearLayout>(R.id.llayout)!!.performClick()
        Launcher.idleUntil(500) { false }
        assertTrue(menu.isFinishing)
        val result = shadowOf(menu).resultIntent
        assertEquals(200, shadowOf(menu).resultCode)
        assertEquals("15", result.getStringExtra("COMPETITION_ID"))

        // Delivers the menu's answer to main's onActivityResult while main is still paused, as the
        // platform would.
        shadowOf(main).receiveResult(request.intent, 200, result)
        home.resume()
        assertTrue(Launcher.idleUntil { tabs().firstOrNull() == "中超" })
        // The season label for this competition is the single year 2025.
        assertTrue(Launcher.idleUntil { view<TextView>(R.id.tvYear).text.toString() == "2025" })
        // After the menu pick the tab pager is back on its first page.
        assertEquals(0, view<ViewPager2>(R.id.viewPager2).currentItem)
        assertEquals("15", UserUtil.TAG_ANA_COMPETITION_ID)
    }

    @Test
    fun hotPageListsCategoriesThenTheCountriesOfTheChosenOne() {
        sport(R.id.reFootball, "世界杯")
        contentPager().currentItem = 4
        assertTrue(Launcher.idleUntil { page(AnaHotFragment::class.java) != null })
        val hot = page(AnaHotFragment::class.java)!!.requireView()
        val categories = hot.findViewById<TabLayout>(R.id.tabLayout)!!
        // The example data has six categories.
        assertTrue(Launcher.idleUntil { categories.tabCount == 6 })
        // the second category is chosen first; its countries become buttons
        assertEquals(1, categories.selectedTabPosition)
        val countries = hot.findViewById<LinearLayout>(R.id.llDataTitle2FB)!!
        // Only Button children count; other views in the row are ignored.
        val buttons = { (0 until countries.childCount).map { countries.getChildAt(it) }.filterIsInstance<android.widget.Button>().map { it.text.toString() } }
        assertTrue(Launcher.idleUntil { buttons() == listOf("英格兰", "西班牙") })

        categories.getTabAt(3)!!.select()
        // The countries of the fourth category replace those of the second.
        assertTrue(Launcher.idleUntil { buttons() == listOf("中国", "日本") })
    }
}
