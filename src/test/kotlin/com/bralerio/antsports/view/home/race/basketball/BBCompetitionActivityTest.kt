/*
 * Opens the basketball competition filter for today's matches with the extras shown, waits for its
 * two rows, then ticks a row, ticks all, or searches. Each test checks where the ticked
 * competition ids end up: the filter string in UserUtil, the activity's listAll, and, on going
 * back, the application's list, the filter flag in preferences and the started MainActivity.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.content.Intent
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The basketball competition filter over today's basketball matches of stubs/backend/data.json
 * (competitions 22 and 23), started with the extras its starter FilterBasketballPage gives.
 */
@RunWith(RobolectricTestRunner::class)
class BBCompetitionActivityTest {

    private lateinit var activity: BBCompetitionActivity
    private val list get() = activity.findViewById<RecyclerView>(R.id.rvCompetition)

    private fun open() {
        Launcher.startBackend()
        // The date is taken at run time and written with slashes, so the backend's matches dated
        // today are the ones listed.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
        val intent = Intent(RuntimeEnvironment.getApplication(), BBCompetitionActivity::class.java)
            .putExtra("mGetSportKindID", "2").putExtra("mGetGameType", "0").putExtra("mGetGameDate", today)
        activity = Launcher.start(intent, BBCompetitionActivity::class.java)
        // The result of idleUntil is asserted, so a backend that never answers fails here rather
        // than at a later row lookup.
        assertTrue(Launcher.idleUntil { rowCount() == 2 })
    }

    /**
     * Measuring with spec 0 and laying out into a fixed 1080x1920 box makes the RecyclerView
     * attach its row views; childCount counts only attached rows, so it equals the row count only
     * while every row fits.
     */
    private fun rowCount(): Int {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.childCount
    }
    private fun row(n: Int) = list.getChildAt(n)
    private fun name(n: Int) = row(n).findViewById<TextView>(R.id.tvCompetitionTitle).text.toString()
    private fun box(n: Int) = row(n).findViewById<CheckBox>(R.id.btnCompetitionCheck)

    @Test
    fun tickedCompetitionGoesBackToTheMainPage() {
        open()
        assertEquals(listOf("美国职业篮球联赛", "中国男子篮球职业联赛"), listOf(name(0), name(1)))
        // Ticking the first row alone makes its id the whole filter string, with no separator.
        box(0).performClick()
        assertEquals("22", UserUtil.TAG_COMPETITION_FILTER_BB_STR)
        activity.findViewById<android.view.View>(R.id.icBack).performClick()
        // The back button is expected to start MainActivity; nextStartedActivity hands over the
        // latest intent the application recorded.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(arrayListOf("22"), (activity.application as BaseApplication).appArrayListStateBB)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Settings.TAG_FILTER, false))
    }

    @Test
    fun selectAllTicksEveryRow() {
        open()
        activity.findViewById<CheckBox>(R.id.cbCompetitionAllCheck).performClick()
        // The wait's result is not asserted; the next line makes the check.
        Launcher.idleUntil { rowCount() == 2 && box(0).isChecked }
        assertTrue(box(0).isChecked && box(1).isChecked)
        assertEquals(arrayListOf("22", "23"), activity.listAll)
    }

    @Test
    fun searchKeepsMatchingRowsAndTicksAmongThem() {
        open()
        // With submit false the list narrows as the text changes, without a search being
        // submitted.
        activity.findViewById<SearchView>(R.id.gameSearch).setQuery("中国", false)
        assertTrue(Launcher.idleUntil { rowCount() == 1 })
        assertEquals("中国男子篮球职业联赛", name(0))
        box(0).performClick()
        assertEquals("23", UserUtil.TAG_COMPETITION_FILTER_BB_STR)
        assertEquals(arrayListOf("23"), activity.listAll)
    }
}
