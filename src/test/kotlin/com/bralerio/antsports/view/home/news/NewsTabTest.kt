/*
 * Robolectric tests that start the backend, launch the app and open the football section of the
 * news tab. They check the league tabs, the rows and banner of the shown page, pull-to-refresh,
 * and the detail screen a row opens. Setup resets the shared UserUtil news ids before launching,
 * since the fragment writes them when a tab is picked. The helpers tabs, page and rows read the
 * current screen again on every call, so tests poll them inside Launcher.idleUntil until the
 * loaded data shows.
 */
package com.bralerio.antsports.view.home.news

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.extension.MySmartRefreshLayout
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/**
 * The news tab, from the app's start (splash, then MainActivity's news tab) through the backend
 * replacement and its example data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsTabTest {

    private lateinit var main: MainActivity
    private lateinit var news: NewsFragment

    @Before
    fun openNewsTab() {
        Launcher.startBackend()
        // let answers still on their way to an earlier test's screens land first
        Launcher.idleUntil(1_000) { false }
        // Tab selection overwrites these (picking the second league stores "15"), so they are
        // reset to sport 1 and competition 0 before each launch.
        UserUtil.TAG_NEWS_SPORT_KIND_ID = "1"
        UserUtil.TAG_NEWS_COMPETITION_ID = "0"
        main = Launcher.launchApp()
        main.findViewById<View>(R.id.btnMainNews)!!.performClick()
        // A condition that is never true makes idleUntil wait out its full limit, here letting the
        // tab switch settle.
        Launcher.idleUntil(1_000) { false }
        // The cast fails the setup if no NewsFragment holds the tag.
        news = main.supportFragmentManager.findFragmentByTag("MSG") as NewsFragment
        news.requireView().findViewById<View>(R.id.reFootball)!!.performClick()
    }

    private fun tabs(): List<String> = news.requireView().findViewById<TabLayout>(R.id.tabs)!!
        .let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * Only a resumed page counts as the shown one; this is null until one is resumed, so the polls
     * below keep retrying.
     */
    private fun page(): NewsBlankFragment? =
        news.childFragmentManager.fragments.filterIsInstance<NewsBlankFragment>().firstOrNull { it.isResumed }

    private fun rows(): List<List<String>> {
        val rv = page()?.view?.findViewById<RecyclerView>(R.id.rvNews) ?: return emptyList()
        // The list is measured and laid out by hand at 1080 wide and at most 4000 tall so its
        // visible rows exist as child views; rows beyond that height are not counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { Launcher.visibleTexts(rv.getChildAt(it)) }
    }

    private val today = LocalDate.now().toString()

    @Test
    fun leaguesAreTabsWithTheirNewsAndPullToRefreshReloads() {
        assertTrue(Launcher.idleUntil { tabs() == listOf("英格兰超级联赛", "中国超级联赛") })
        assertTrue(Launcher.idleUntil { rows().size == 2 })
        // Each row reads as its visible texts in order: title, source, then the date in the same
        // ISO form as today above.
        assertEquals(listOf("西湖队主场迎战南山城", "本站", today), rows()[0])
        assertTrue(Launcher.idleUntil { page()!!.requireView().findViewById<ImageView>(R.id.icBanner)!!.drawable != null })

        val list = page()!!.requireView().findViewById<RecyclerView>(R.id.rvNews)!!
        val before = list.adapter
        page()!!.requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent)!!.autoRefresh()
        // A reload shows up as a new adapter object, compared by identity, not as changed items in
        // the old one.
        assertTrue(Launcher.idleUntil { list.adapter !== before })
        assertNotSame(before, list.adapter)

        news.requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        assertTrue(Launcher.idleUntil { rows().map { it[0] } == listOf("京华队三球大胜申江队") })
        // Picking the second tab shows only that league's one row and stores its competition id.
        assertEquals("15", UserUtil.TAG_NEWS_COMPETITION_ID)
    }

    @Test
    fun aNewsRowOpensTheNewsWithItsBody() {
        assertTrue(Launcher.idleUntil { rows().size == 2 })
        val list = page()!!.requireView().findViewById<RecyclerView>(R.id.rvNews)!!
        list.getChildAt(1).performClick()
        // The click only records the intent; the activity is started by hand below.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NewsInfoActivity::class.java.name, intent.component!!.className)

        val info = Launcher.start(intent, NewsInfoActivity::class.java)
        assertTrue(Launcher.idleUntil { info.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == "北港联逆转东城竞技" })
        // the data dates this one a day before today
        assertEquals(LocalDate.now().minusDays(1).toString().replace("-", "/") + " 22:10", info.findViewById<TextView>(R.id.tvTime)!!.text.toString())
        assertEquals("本站", info.findViewById<TextView>(R.id.tvSource)!!.text.toString())
        assertTrue(info.findViewById<TextView>(R.id.tvNews)!!.text.startsWith("北港联在下半场连入两球"))
        assertTrue(info.findViewById<ImageView>(R.id.icBanner)!!.isShown)
    }
}
