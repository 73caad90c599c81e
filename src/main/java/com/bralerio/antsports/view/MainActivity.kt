/*
 * Runs the home screen. It wires the main tabs, the five list pages and the sport switch, and
 * keeps the shown list reloading every minute. initial() saves default list values to preferences,
 * finds the views, starts the LiveData observers and click streams, and applies a choice returned
 * from the competition page. It then shows the sport and the main tab and asks for the follow
 * count. Page changes, sport taps and a changed follow count all call cancelHandler() and then
 * selectAPI(), which loads the list and schedules the next reload. The default preferences hold
 * the sport, dates, page and filter flag shared with the list fragments; BaseApplication carries
 * what the competition page chose.
 */
package com.bralerio.antsports.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseViewModelActivity
import com.bralerio.antsports.base.BaseViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.model.home.AniGameAlertGetVoData
import com.bralerio.antsports.model.home.UserFilterMatchGetItem
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.home.analysis.AnalysisFragment
import com.bralerio.antsports.view.home.inearly.InEarlyFragment
import com.bralerio.antsports.view.home.inplay.InPlayFragment
import com.bralerio.antsports.view.home.inresults.InResultsFragment
import com.bralerio.antsports.view.home.news.NewsFragment
import com.bralerio.antsports.view.home.race.RaceAdapter
import com.bralerio.antsports.view.home.race.RaceFragment
import com.bralerio.antsports.view.home.race.basketball.BBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.profile.ProfileFragment
import com.bralerio.antsports.view.home.widge.RaceCardDialog
import com.bralerio.antsports.view.home.widge.WidgetMainBtnBottom
import com.bralerio.antsports.view.home.widge.WidgetMainBtnTop

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The home screen. Its main tabs are the match lists (the five pages of RaceAdapter in vpRace),
 * analysis, news and profile (fragments that HomeFragmentManager adds to layoutContent). The list
 * fragments load through selectAPI, which asks MainViewModel for the shown page, sport and filter;
 * list state shared by the pages is kept in the default preferences (setTagS/setTagB).
 */
class MainActivity : BaseViewModelActivity<MainViewModel>(),
    RaceFragment.RaceFragmentCallback, InPlayFragment.InPlayFragmentCallback,
    InEarlyFragment.InEarlyFragmentCallback, InResultsFragment.InResultsFragmentCallback {

    companion object {
        /**
         * The list pages in RaceAdapter's order. A list request sends the page as its gameType:
         * 0 the matches of the day, 1 in play, 2 early, 3 results; the followed page has a request
         * of its own.
         */
        const val PAGE_RACE = 0
        const val PAGE_INPLAY = 1
        const val PAGE_INEARLY = 2
        const val PAGE_INRESULTS = 3
        const val PAGE_FOCUS = 4

        /** The main tabs, as HomeFragmentManager tags them. */
        const val MAIN_RACE = "RACE"
        const val MAIN_ANALYSIS = "ANALYSIS"
        const val MAIN_NEWS = "MSG"
        const val MAIN_PROFILE = "PROFILE"

        /** The "id" extra that opens the profile tab (sent by the password page). */
        const val MAIN_ID_PROFILE = 3

        /** showtype of the filter-matched list: the matches of the day, the followed matches. */
        const val SHOW_TYPE_ALL = "1"
        const val SHOW_TYPE_FOCUS = "2"

        /** The shown list is loaded again after this many milliseconds until cancelHandler. */
        const val REFRESH_DELAY = 60_000L
    }

    lateinit var vpRace: ViewPager2
    lateinit var raceAdapter: RaceAdapter
    private lateinit var topTabs: List<WidgetMainBtnTop>
    private lateinit var mainTabs: Map<String, WidgetMainBtnBottom>
    /**
     * On the main looper, so scheduled reloads run on the UI thread. It carries nothing but those
     * reloads, which is why cancelHandler can clear it wholesale.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    var securityAgree = false
    var mainPage = MAIN_RACE
    /**
     * -1 means no count received yet for the current sport, so the first answer only stores the
     * count and triggers no reload.
     */
    private var attentionCount = -1

    override fun onResource(): Int = R.layout.activity_main

    override fun initViewModel(): Class<MainViewModel> = MainViewModel::class.java

    override fun initial(savedInstanceState: Bundle?) {
        securityAgree = intent.getBooleanExtra("SECURITY_AGREE", false)
        Logger.d("info 6666666 MainActivity initial SECURITY_AGREE $securityAgree")
        // Preference defaults come first so that sportKind() and the date lookups find values.
        // btnClick follows initView because it uses the lateinit tab collections that initView
        // fills.
        initPreferences()
        initView()
        liveDataObserver()
        btnClick()
        // Back from a competition page: its choice is in BaseApplication and TAG_FILTER is set.
        if (mPreferences.getBoolean(Settings.TAG_FILTER).get()) {
            val app = application as BaseApplication
            // Only "1" or "2" is accepted as a ball type; any other value leaves the saved sport
            // as it is.
            app.appStringBallType?.takeIf { it == "1" || it == "2" }?.let { setTagS("MainActivity filter", Settings.TAG_S_SPORT_KIND_ID, it) }
            app.appStringStateAllDate?.takeIf { it.isNotEmpty() }?.let { setTagS("MainActivity filter", Settings.TAG_S_GAME_DATE, it) }
            // The early-page day is stored with a "D" prefix, so day 3 becomes "D3";
            // openCompetitionFilter strips it again.
            app.getAppIntStateInEarlyDate()?.let { setTagS("MainActivity filter", Settings.TAG_S_INEARLY_SELECTED_DATE, "D$it") }
            // A game type that is not a number opens the first page.
            vpRace.setCurrentItem(app.appStringGameType?.toIntOrNull() ?: PAGE_RACE, false)
            // Cancelling first matters because each selectAPI call posts one more reload. The
            // "intentPageData" tag makes selectAPI send the chosen competitions.
            cancelHandler()
            selectAPI("intentPageData", mPreferences.getString(Settings.TAG_S_GAME_DATE).get())
        }
        showSport(sportKind())
        // Only the "id" extra 3 opens the profile tab; a missing or other value opens the match
        // lists.
        selectMainPage(if (intent.getIntExtra("id", 0) == MAIN_ID_PROFILE) MAIN_PROFILE else MAIN_RACE)
        viewModel.getUserAttention(sportKind(), deviceid())
    }

    /** Values the list fragments read before anything was chosen. */
    private fun initPreferences() {
        // The same yyyy/MM/dd form that selectAPI sends, so this date needs no conversion.
        val today = SimpleDateFormat("yyyy/MM/dd").format(Date())
        setTagS("MainActivity initial", Settings.TAG_S_TODAY_DATE, today)
        // An empty sport defaults to "1", football.
        if (sportKind().isEmpty()) setTagS("MainActivity initial", Settings.TAG_S_SPORT_KIND_ID, "1")
        if (mPreferences.getString(Settings.TAG_S_GAME_DATE).get().isEmpty())
            setTagS("MainActivity initial", Settings.TAG_S_GAME_DATE, today)
        if (mPreferences.getString(Settings.TAG_S_GAME_TYPE).get().isEmpty())
            setTagS("MainActivity initial", Settings.TAG_S_GAME_TYPE, PAGE_RACE.toString())
        if (mPreferences.getString(Settings.TAG_S_INEARLY_SELECTED_DATE).get().isEmpty())
            setTagS("MainActivity initial", Settings.TAG_S_INEARLY_SELECTED_DATE, "D1")
    }

    private fun initView() {
        // The list order follows the page constants, so a tab's index is its page number. btnClick
        // and selectTopTab rely on this.
        topTabs = listOf(
            findViewById(R.id.btnTopAll), findViewById(R.id.btnTopInPlay), findViewById(R.id.btnTopInEarly),
            findViewById(R.id.btnTopInResults), findViewById(R.id.btnTopFocus)
        )
        mainTabs = mapOf(
            MAIN_RACE to findViewById(R.id.btnMainRace), MAIN_ANALYSIS to findViewById(R.id.btnMainAnalysis),
            MAIN_NEWS to findViewById(R.id.btnMainNews), MAIN_PROFILE to findViewById(R.id.btnMainProfile)
        )
        findViewById<RecyclerView>(R.id.rvFilterMatch).layoutManager = LinearLayoutManager(this)
        vpRace = findViewById(R.id.vpRace)
        raceAdapter = RaceAdapter(supportFragmentManager, lifecycle)
        vpRace.adapter = raceAdapter
        vpRace.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectRacePage(position)
            }
        })
        // Marks the tab of whatever page the pager starts on.
        selectTopTab(vpRace.currentItem)
    }

    private fun liveDataObserver() {
        // The follow count of the sport is shown on the followed tab; a changed count (a star
        // tapped on a list) loads the shown list again.
        viewModel.getUserAttentionLiveData.observe(this, Observer {
            topTabs[PAGE_FOCUS].findViewById<TextView>(R.id.tvName).text =
                getString(R.string.home_tab_focus_count, it.totalRows)
            // With a stored count of 5 and an answer of 6, the list reloads, keeping the
            // competition filter while TAG_FILTER is set. With attentionCount still -1, the answer
            // is only stored.
            if (attentionCount >= 0 && attentionCount != it.totalRows) {
                cancelHandler()
                selectAPI(if (mPreferences.getBoolean(Settings.TAG_FILTER).get()) "intentPageData" else "MainActivity attention", currentDate())
            }
            attentionCount = it.totalRows
        })
        viewModel.getAniGameAlertLiveDataAll.observe(this, Observer { alerts ->
            alerts.firstOrNull { it.status == 0 }?.let { showRaceCard(it) }
        })
        viewModel.getUserFilterGetLiveDataAll.observe(this, Observer {
            // Both filter-match answers fill the same list; each shows it only while its own page
            // is on screen.
            showFilterMatch(it, vpRace.currentItem == PAGE_RACE)
        })
        viewModel.getUserFilterGetLiveDataFocus.observe(this, Observer {
            showFilterMatch(it, vpRace.currentItem == PAGE_FOCUS)
        })
    }

    private fun btnClick() {
        // Sport ids: "1" is football, "2" is basketball.
        findViewById<RelativeLayout>(R.id.reFootball).clicks().subscribe { selectSport("1") }.composite()
        findViewById<RelativeLayout>(R.id.reBasketball).clicks().subscribe { selectSport("2") }.composite()
        findViewById<Button>(R.id.btnFilter).clicks().subscribe { openCompetitionFilter() }.composite()
        topTabs.forEachIndexed { page, tab ->
            tab.clicks().subscribe { vpRace.setCurrentItem(page, false) }.composite()
        }
        mainTabs.forEach { (page, tab) ->
            tab.clicks().subscribe { selectMainPage(page) }.composite()
        }
    }

    /**
     * Loads the list of the shown page for the shown sport and date. Dates come as yyyy/MM/dd,
     * yyyy-MM-dd or yyyy.MM.dd and are sent as yyyy/MM/dd. The tag names the caller;
     * "intentPageData" keeps the competitions chosen on the competition page.
     */
    fun selectAPI(tag: String, date: String) {
        val gameDate = date.replace("-", "/").replace(".", "/")
        val page = vpRace.currentItem
        val deviceid = deviceid()
        // Any sport id other than "2", including an empty one, counts as football.
        val football = sportKind() != "2"
        val app = application as BaseApplication
        // Without the "intentPageData" tag, ids is "0". With it, the app's chosen list is joined
        // by commas, so ["12","40"] gives "12,40". An empty or null list falls back to the saved
        // string.
        val ids = when {
            tag != "intentPageData" -> "0"
            football -> competitionIds(app.appArrayListStateFB, UserUtil.TAG_COMPETITION_FILTER_FB_STR)
            else -> competitionIds(app.appArrayListStateBB, UserUtil.TAG_COMPETITION_FILTER_BB_STR)
        }
        Logger.d("info 6666666 MainActivity selectAPI $tag page $page date $gameDate football $football ids $ids")
        when (page) {
            // One list request per page. The else branch serves PAGE_FOCUS and any other index,
            // and sends only the device id.
            PAGE_RACE -> if (football) viewModel.getRaceFBVoModelAll(gameDate, page, ids, deviceid)
            else viewModel.getRaceBBVoModelAll(gameDate, page, ids, deviceid)
            PAGE_INPLAY -> if (football) viewModel.getRaceFBVoModelInPlay(gameDate, page, ids, deviceid)
            else viewModel.getRaceBBVoModelInPlay(gameDate, page, ids, deviceid)
            PAGE_INEARLY -> if (football) viewModel.getRaceFBVoModelInEarly(gameDate, page, ids, deviceid)
            else viewModel.getRaceBBVoModelInEarly(gameDate, page, ids, deviceid)
            PAGE_INRESULTS -> if (football) viewModel.getRaceFBVoModelInResults(gameDate, page, ids, deviceid)
            else viewModel.getRaceBBVoModelInResults(gameDate, page, ids, deviceid)
            else -> if (football) viewModel.getRaceFBVoModelFocus(deviceid) else viewModel.getRaceBBVoModelFocus(deviceid)
        }
        // Only the day and followed pages have a filter-matched list; the other pages request
        // none.
        when (page) {
            PAGE_RACE -> viewModel.getUserFilterMatchGetAllModel(deviceid, ids, SHOW_TYPE_ALL)
            PAGE_FOCUS -> viewModel.getUserFilterMatchGetFocusModel(deviceid, ids, SHOW_TYPE_FOCUS)
        }
        // The same tag and date are reposted, so the reload repeats indefinitely. Each call adds
        // one post, so callers cancel first or reloads pile up.
        mHandler.postDelayed({ selectAPI(tag, date) }, REFRESH_DELAY)
    }

    /** Drops the pending reload that selectAPI scheduled. */
    fun cancelHandler() {
        // The null token removes every pending callback and message on mHandler.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun setTagS(log: String, key: String, value: String) {
        Logger.d("info 6666666 $log setTagS $key = $value")
        mPreferences.getString(key).set(value)
    }

    fun setTagB(log: String, key: String, value: Boolean) {
        Logger.d("info 6666666 $log setTagB $key = $value")
        mPreferences.getBoolean(key).set(value)
    }

    /** Plays the chosen sport's ball and stops the other one. */
    fun setBallAnimation(off: LottieAnimationView, on: LottieAnimationView, kind: String) {
        Logger.d("info 6666666 MainActivity setBallAnimation kind $kind")
        off.pauseAnimation()
        // Resetting progress to 0 returns the stopped ball to its first frame, and 0.4 alpha dims
        // it.
        off.progress = 0f
        off.alpha = 0.4f
        on.alpha = 1f
        on.playAnimation()
    }

    /** The season picker of the analysis tab: loads the seasons, whose answer reloads the board. */
    fun anaGetSeasonModel() {
        // The sport and competition come from UserUtil, not from preferences.
        viewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID, UserUtil.TAG_ANA_COMPETITION_ID)
    }

    fun selectMainPage(page: String) {
        mainPage = page
        // Exactly one main tab is selected: the one whose key equals page.
        mainTabs.forEach { (key, tab) -> tab.isSelected = key == page }
        val race = page == MAIN_RACE
        findViewById<RelativeLayout>(R.id.reAnimation).show(race)
        findViewById<LinearLayout>(R.id.llRaceTab).show(race)
        vpRace.show(race)
        // Off the race tab the filter list is always hidden; on it, showFilterMatch decides.
        if (!race) findViewById<LinearLayout>(R.id.llFilterMatch).show(false)
        when (page) {
            MAIN_RACE -> HomeFragmentManager.refresh(page)
            MAIN_ANALYSIS -> HomeFragmentManager.setFragment(this, AnalysisFragment.newInstance(), R.id.layoutContent, page)
            MAIN_NEWS -> HomeFragmentManager.setFragment(this, NewsFragment.newInstance(), R.id.layoutContent, page)
            MAIN_PROFILE -> HomeFragmentManager.setFragment(this, ProfileFragment.newInstance(), R.id.layoutContent, page)
        }
    }

    private fun selectRacePage(page: Int) {
        selectTopTab(page)
        // The page index is saved as the game type that the list fragments read.
        setTagS("MainActivity onPageSelected", Settings.TAG_S_GAME_TYPE, page.toString())
        val filter = mPreferences.getBoolean(Settings.TAG_FILTER).get()
        val today = mPreferences.getString(Settings.TAG_S_TODAY_DATE).get()
        // The early page opens on its first day, unless a competition filter keeps its day.
        if (page == PAGE_INEARLY && !filter) setTagS("MainActivity onPageSelected", Settings.TAG_S_GAME_DATE, today)
        if (page != PAGE_RACE && page != PAGE_FOCUS) findViewById<LinearLayout>(R.id.llFilterMatch).show(false)
        cancelHandler()
        // The in-play page always loads today; the other pages load the date their fragment stands
        // at.
        selectAPI(if (filter) "intentPageData" else "MainActivity onPageSelected", if (page == PAGE_INPLAY) today else currentDate())
    }

    private fun selectTopTab(page: Int) {
        topTabs.forEachIndexed { index, tab ->
            tab.isSelected = index == page
            // INVISIBLE rather than GONE, so the indicator keeps its space and the tabs do not
            // shift.
            tab.findViewById<View>(R.id.viewIndicator).visibility = if (index == page) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun selectSport(kind: String) {
        setTagS("MainActivity selectSport", Settings.TAG_S_SPORT_KIND_ID, kind)
        showSport(kind)
        // Resetting to -1 keeps the new sport's first count from starting a second reload on top
        // of the selectAPI call below.
        attentionCount = -1
        viewModel.getUserAttention(kind, deviceid())
        cancelHandler()
        selectAPI("MainActivity selectSport", currentDate())
    }

    private fun showSport(kind: String) {
        val football = findViewById<LottieAnimationView>(R.id.viRaceFootball)
        val basketball = findViewById<LottieAnimationView>(R.id.viRaceBasketball)
        if (kind == "2") setBallAnimation(football, basketball, kind) else setBallAnimation(basketball, football, kind)
    }

    /** The date the shown list page stands at. */
    private fun currentDate(): String {
        // Only RaceFragment and InResultsFragment keep their own date. Any other page, or a null
        // date, falls back to TAG_S_GAME_DATE.
        val date = when (val fragment = raceAdapter.fragments[vpRace.currentItem]) {
            is RaceFragment -> fragment.mTagDate
            is InResultsFragment -> fragment.mTagDate
            else -> null
        }
        return date ?: mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
    }

    /** The competition page of the shown sport, started by the shown list page. */
    private fun openCompetitionFilter() {
        val page = vpRace.currentItem
        // Requires every page fragment to be a BaseViewModelFragment; any other type throws
        // ClassCastException here.
        val fragment = raceAdapter.fragments[page] as BaseViewModelFragment<*>
        // "D3" gives 3, and an unreadable value gives day 1.
        val day = mPreferences.getString(Settings.TAG_S_INEARLY_SELECTED_DATE).get().removePrefix("D").toIntOrNull() ?: 1
        // The first argument matches the sport id, and the last is true only on the early page.
        if (sportKind() == "2") fragment.FilterBasketballPage(2, page, currentDate(), day, page == PAGE_INEARLY)
        else fragment.FilterFootballPage(1, page, currentDate(), day, page == PAGE_INEARLY)
    }

    private fun showFilterMatch(list: List<UserFilterMatchGetItem>, shown: Boolean) {
        // A new adapter is built for each answer, replacing the previous one in the shared list.
        val adapter = MainActivityRvAdapter(this, list.toMutableList())
        adapter.setOnItemClickListener(object : MainActivityRvAdapter.IOnItemClickListener<UserFilterMatchGetItem, Boolean> {
            override fun onItemClick(t: UserFilterMatchGetItem, b: Boolean) {
                // The match opens under the currently saved sport, not one taken from the item.
                openRaceInfo(sportKind(), t.gameID)
            }
        })
        findViewById<RecyclerView>(R.id.rvFilterMatch).adapter = adapter
        // The list shows only when its page is on screen, it has entries, and the race tab is
        // active.
        findViewById<LinearLayout>(R.id.llFilterMatch).show(shown && list.isNotEmpty() && mainPage == MAIN_RACE)
    }

    /** The alert card of a followed match: follow it, watch it, or close it (marked as seen). */
    private fun showRaceCard(alert: AniGameAlertGetVoData) {
        // trim drops leading or trailing spaces left when the first or last name is empty.
        val name = "${alert.competitionName} ${alert.homeName} ${alert.homeScore}-${alert.awayScore} ${alert.awayName}".trim()
        RaceCardDialog.initialize(name, "", false)
            .onAddFavourity {
                viewModel.getAttentionAddModel(deviceid(), alert.kindID.toString(), alert.gameID.toString())
                (it.dialog as RaceCardDialog).btnFavourity.isSelected = true
            }
            .onConfirm {
                it.dialog?.dismiss()
                openRaceInfo(alert.kindID.toString(), alert.gameID.toString())
            }
            .onCancel {
                // Closing the card marks the alert with "1".
                viewModel.getAniAlertUpdateModel(deviceid(), alert.time, alert.kindID.toString(), alert.gameID.toString(), "1")
            }
            .show(supportFragmentManager, "RaceCardDialog")
    }

    private fun openRaceInfo(kind: String, gameID: String) {
        // Kind "2" opens the basketball page; any other kind opens the football page.
        val target = if (kind == "2") BBRaceInfoActivity::class.java else FBRaceInfoActivity::class.java
        startActivity(Intent(this, target).putExtra(Settings.GAMEID, gameID))
        overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
    }

    private fun competitionIds(list: ArrayList<String>?, chosen: String): String =
        list?.takeIf { it.isNotEmpty() }?.joinToString(",") ?: chosen

    private fun sportKind(): String = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()

    private fun deviceid(): String = mPreferences.getString(Settings.TAG_S_DEVICEID).get()

    /**
     * The list fragments' callbacks only log here.
     */
    override fun callActRace(data1: String) {
        Logger.d("info 6666666 MainActivity callActRace $data1")
    }

    override fun callActInPlay(info: String?) {
        Logger.d("info 6666666 MainActivity callActInPlay $info")
    }

    override fun callActInEarly(mInEarlyTag: String) {
        Logger.d("info 6666666 MainActivity callActInEarly $mInEarlyTag")
    }

    override fun callActInresults(intentData: String?) {
        Logger.d("info 6666666 MainActivity callActInresults $intentData")
    }

    override fun onDestroy() {
        // Cancelled before super, so no reload is left to run on a destroyed activity.
        cancelHandler()
        super.onDestroy()
    }
}
