/*
 * Drives the football competition filter from the app's start under Robolectric. Each test
 * launches the main screen, follows the intent started by its filter button into
 * FBCompetitionActivity, and waits until three rows are bound. The helpers lay the list out again
 * on every call, so each read sees the adapter's current rows. back() checks that the back button
 * returns to MainActivity and reads the competition ids the application kept. The tests cover
 * ticking single rows, the select-all box, and narrowing the list with the search field.
 */
package com.bralerio.antsports.view.home.race.football

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The football competition filter, from the app's start: the filter button above today's football
 * list opens it (through the list page's FilterFootballPage). Today's football matches of the
 * backend replacement's example data are in three competitions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp-mdpi")
class FBCompetitionActivityTest {

    private lateinit var activity: FBCompetitionActivity

    @Before
    fun open() {
        val main = Launcher.launchApp()
        main.findViewById<View>(R.id.btnFilter).performClick()
        // The !! fails the test with a NullPointerException when the click started nothing.
        val intent = Launcher.nextStarted()!!
        assertEquals(FBCompetitionActivity::class.java.name, intent.component?.className)
        activity = Launcher.start(intent, FBCompetitionActivity::class.java)
        // The three competitions of today's data must arrive as rows, or the setup itself fails.
        assertTrue(Launcher.idleUntil { rows().size == 3 })
    }

    private fun rows(): List<View> = activity.findViewById<RecyclerView>(R.id.rvCompetition).run {
        // With no real window, this measure and layout pass is what makes the RecyclerView create
        // its child rows; without it there are no children to read.
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        (0 until childCount).map { getChildAt(it) }
    }
    private fun names() = rows().map { it.findViewById<TextView>(R.id.tvCompetitionTitle).text.toString() }
    /**
     * The title must match exactly; first throws NoSuchElementException when no shown row has that
     * name, for example one the search has filtered out.
     */
    private fun box(name: String) = rows().first { it.findViewById<TextView>(R.id.tvCompetitionTitle).text == name }
        .findViewById<CheckBox>(R.id.btnCompetitionCheck)
    private fun ticked() = rows().map { it.findViewById<CheckBox>(R.id.btnCompetitionCheck).isChecked }

    /** Back to the match lists: what the filter leaves for them. */
    private fun back(): List<String> {
        activity.findViewById<View>(R.id.icBack).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Sorting makes the check independent of the order in which the ids are stored; the !!
        // fails the test when no list was kept.
        return (activity.application as BaseApplication).appArrayListStateFB!!.sorted()
    }

    @Test
    fun tickedCompetitionsGoBackToTheLists() {
        assertEquals(listOf("西班牙甲级联赛", "英格兰超级联赛", "中国超级联赛"), names())
        box("英格兰超级联赛").performClick()
        box("中国超级联赛").performClick()
        assertEquals(listOf(false, true, true), ticked())
        // The filter string is already written by the ticks, before leaving the page. From these
        // two checks, 英格兰超级联赛 is id 12 and 中国超级联赛 is id 15.
        assertEquals(listOf("12", "15"), UserUtil.TAG_COMPETITION_FILTER_FB_STR.split(",").sorted())
        assertEquals(listOf("12", "15"), back())
        assertEquals(UserUtil.TAG_INEARLY_DAY, (activity.application as BaseApplication).getAppIntStateInEarlyDate())
    }

    @Test
    fun selectAllTicksEveryRowAndSingleTicksThenTakeRowsOut() {
        val all = activity.findViewById<CheckBox>(R.id.cbCompetitionAllCheck)
        all.performClick()
        // Select-all ticks the rows through the adapter, so the test waits for them to rebind
        // instead of reading them at once.
        assertTrue(Launcher.idleUntil { ticked() == listOf(true, true, true) })
        box("英格兰超级联赛").performClick()
        // Unticking any one row must also clear the select-all box.
        assertEquals(false, all.isChecked)
        box("西班牙甲级联赛").performClick()
        assertEquals(listOf(false, false, true), ticked())
        assertEquals(listOf("15"), back())
    }

    @Test
    fun searchKeepsTheMatchingNamesAndTicksInTheFoundRows() {
        activity.findViewById<SearchView>(R.id.gameSearch).setQuery("超级", false)
        // "超级" is in two of the three names, so the list shrinks from 3 rows to 2.
        assertTrue(Launcher.idleUntil { rows().size == 2 })
        assertEquals(setOf("英格兰超级联赛", "中国超级联赛"), names().toSet())
        box("中国超级联赛").performClick()
        assertEquals("15", UserUtil.TAG_COMPETITION_FILTER_FB_STR)

        activity.findViewById<SearchView>(R.id.gameSearch).setQuery("", false)
        assertTrue(Launcher.idleUntil { rows().size == 3 })
        // Clearing the search restores all three rows, and the tick set while filtered stays on
        // 中国超级联赛, the third row.
        assertEquals(listOf(false, false, true), ticked())

        // select-all during a search ticks the found rows and keeps the list to them, in order
        activity.findViewById<SearchView>(R.id.gameSearch).setQuery("超级", false)
        activity.findViewById<CheckBox>(R.id.cbCompetitionAllCheck).performClick()
        assertTrue(Launcher.idleUntil { ticked() == listOf(true, true) })
        assertEquals(listOf("英格兰超级联赛", "中国超级联赛"), names())
    }
}
