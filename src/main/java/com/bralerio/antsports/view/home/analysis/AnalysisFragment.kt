/*
 * Shows a tab row of competitions above a ViewPager2 of pages, with a season picker, football and
 * basketball toggles, and three sub-page buttons (points, players, teams). Competition titles come
 * from MainViewModel's condition LiveData, which rebuilds the tab names, adapter and
 * TabLayoutMediator, then moves to the page whose competition id matches the one stored in
 * UserUtil; the season LiveData then fills the year label. Most selection state lives in
 * UserUtil's static fields rather than in the fragment: sport kind, competition id, season id,
 * page type and the menu-back values. Clicks, page changes, onResume and onActivityResult all read
 * and write those same values. The click handlers, observers and page callback all look views up
 * through requireView(), so they only work while the fragment's view exists.
 */
package com.bralerio.antsports.view.home.analysis

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.SingleOptionsPickerAna
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.manager.HomeFragmentManager
import com.bralerio.antsports.model.home.AnaByConditionVoData
import com.bralerio.antsports.model.home.AnaSeasonVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel

import kotlinx.coroutines.runBlocking

/**
 * The base class receives its ViewModel class and layout id from initViewModel and onResource at
 * the bottom of this class.
 */
class AnalysisFragment : BaseHomeViewModelFragment<AnalysisViewModel>() {
        private val TAG: String = "AnalysisFragment"
        val mServiceTyche: RaceClientService = RaceClientService.getInstance()
        private var mAdapter: AnalysisAdapter? = null
        private var mediator: TabLayoutMediator? = null
        private lateinit var mainViewModel: MainViewModel
        private lateinit var viewPager2:ViewPager2
        private lateinit var tabLayout : TabLayout
        /**
         * Holds the last list delivered by the condition LiveData. onPageSelected indexes it by
         * page position, and setTitleName builds the tab names from its distinct entries.
         */
        var getAnaByConditionTitleBar : List<AnaByConditionVoData> = arrayListOf()
        /**
         * Holds the last season list. The first entry's season fills the year label by default,
         * and the whole list becomes the year picker's options.
         */
        var getAnaSeason :  List<AnaSeasonVoData> = arrayListOf()
        var locale:String = ""
        lateinit var date: TextView
        /**
         * The click handlers set this to "1" for football and "2" for basketball, and
         * topInEarlyButtonSelected styles the toggles by it.
         */
        var mTagAnaSportKindID = "1"
        var pos = 0
        /**
         * Holds one of the lower-case page keys MY_POINTS, MY_PLAYERS or MY_TEAMS. It shares its
         * name with the selectPage method, which writes it.
         */
        private var selectPage = MY_POINTS
        var nowData : String = ""
        private var isPrepared = false//標記fragment佈局是否初始化完成
        /**
         * lazyLoad sets this once past its guard, so the rest of lazyLoad runs at most once per
         * fragment instance.
         */
        private var mHasLoadedOnce = false
        var tag = false

        companion object {
                const val QueryKey = "query_key"
                const val MY_POINTS = "my_points"
                const val MY_PLAYERS = "my_Players"
                const val MY_TEAMS = "my_Teams"
                const val MY_SCHEDULES = "my_Schedules"
                const val MY_HOT = "my_hot"
                /**
                 * Stores the single instance handed out by newInstance(key). Once it is set, later
                 * keyed calls return it and never apply their new key.
                 */
                var fragment: AnalysisFragment? = null
                /**
                 * Inside instance methods, the private TAG property declared above takes
                 * precedence over this companion constant, so log lines use the instance value.
                 */
                const val TAG = "LoginFragment"
                /**
                 * This list is companion-level, so every instance shares it. setTitleName clears
                 * and refills it, and the mediator's tab callback reads labels from it by
                 * position.
                 */
                private var NAMES = arrayListOf<String>()

                /**
                 * A call with no arguments resolves to this overload rather than the defaulted
                 * one, so it builds a new fragment each time and leaves the stored instance
                 * untouched.
                 */
                fun newInstance() = AnalysisFragment()

                /**
                 * Only calls that pass a key reach this overload. It returns the stored fragment
                 * if there is one; otherwise it creates one, stores it, and puts the key in its
                 * arguments under QueryKey.
                 */
                fun newInstance(key: String = "") = fragment ?: AnalysisFragment().apply {
                        fragment = this
                        arguments = bundleOf(QueryKey to key)
                }
        }

        @SuppressLint("CheckResult")
        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                Logger.d("info 6666666 $TAG ================= onCreateView ================= ")
                // Casts the host activity to MainActivity, so the fragment must be hosted there.
                // It then shares that activity's MainViewModel, which feeds both observers and
                // receives every data request.
                mainViewModel = (activity as MainActivity).viewModel
                val view = inflater.inflate(R.layout.fragment_analysis, container, false)
                tabLayout = view.findViewById(R.id.tabLayout)
                viewPager2 = view.findViewById(R.id.viewPager2)
                return view
        }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                Logger.d("info 6666666 $TAG ================= onViewCreated ================= ")
                HomeFragmentManager.hide("RACE")
                // Order matters here. setViewPager2 creates the adapter and mediator before the
                // observers are registered, so setTitleName finds mAdapter set; isPrepared is
                // raised last so lazyLoad can only proceed after all setup.
                setViewPager2()//viewpager2設置
                btnClick()
                init()
                liveDataObserver()
                isPrepared = true
        }

        //viewpager2設置
        private fun setViewPager2() {
                Logger.d("info 6666666 $TAG ================= onViewCreated setViewPager2================= ")
                // Keeps up to five pages on each side of the current one alive while the user
                // swipes.
                viewPager2.offscreenPageLimit=5
                (viewPager2.getChildAt(0) as RecyclerView).layoutManager!!.isItemPrefetchEnabled = false
                (viewPager2.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
                // The pager has no adapter yet at this point. The current index is read and
                // reapplied without a scroll animation.
                var currentItem = viewPager2.currentItem
                viewPager2.setCurrentItem(currentItem, false) // 不让viewpager2执行切换动画
                val transformer = CompositePageTransformer() //轉換頁面動畫
                // MarginPageTransformer takes its margin in pixels, so pages are separated by one
                // pixel.
                transformer.addTransformer(MarginPageTransformer(1))
                viewPager2.setPageTransformer(transformer)
                // The adapter is tied to childFragmentManager and this fragment's lifecycle, so
                // its page fragments are children of this one.
                mAdapter = AnalysisAdapter(childFragmentManager, lifecycle)
                viewPager2.adapter = mAdapter
                // This first mediator is built from NAMES, which can still be empty. setTitleName
                // detaches it and attaches a new one once titles arrive.
                mediator = TabLayoutMediator(tabLayout, viewPager2) { tab, pos ->tab.text = NAMES[pos] }.also { it.attach() }
                viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        // Any page change, including one made by the condition observer, resets
                        // the sub-page to points. It also clears the season picker flag, so the
                        // next season result shows the first season instead of the picked text.
                        override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                requireView().findViewById<RelativeLayout>(R.id.reTitleBar).visibility=View.VISIBLE
                                // The position indexes the raw title list. For example, with
                                // competition ids [10, 20, 30], selecting page 2 stores "30" for
                                // later requests.
                                UserUtil.TAG_ANA_COMPETITION_ID = getAnaByConditionTitleBar[position].competitionID.toString()
                                pos = viewPager2.currentItem
                                val selectTag = requireView().findViewById<Button>(R.id.btnPoints)
                                select(selectTag)
                                selectPage = MY_POINTS
                                UserUtil.TAG_ANA_PAGE_TYPE_NAME=MY_POINTS
                                // Passes the new page index along, so the adapter receives the
                                // points key together with the page it applies to.
                                selectPage(selectPage,pos)
                                UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG=false
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                                super.onPageScrollStateChanged(state)
                        }
                })
        }

        override fun initial(savedInstanceState: Bundle?, view: View) {
                Logger.d("info 6666666 $TAG ================= initial ================= ")
        }

        fun init() {
                Logger.d("info 6666666 $TAG ================= init ================= ")
                // Marks the points button as selected at startup, matching the initial MY_POINTS
                // value of selectPage.
                val selectTag = requireView().findViewById<Button>(R.id.btnPoints)
                selectTag.isSelected = true
        }

        //觀察title LiveData狀態
        @SuppressLint("CheckResult")
        private fun liveDataObserver() {
                // Each delivery stores the list, rebuilds the tabs, then scans the distinct
                // entries for the stored competition id. For example, stored "20" and ids [10, 20,
                // 30] give setCurrentItem(1). If the stored id is not numeric, toInt throws; "0",
                // which the menu button sets, matches no entry, so the page stays put.
                mainViewModel.getAnaByConditionLiveData.observe(this) { getAnaByConditionLive ->
                        runBlocking {
                                getAnaByConditionTitleBar = getAnaByConditionLive
                                setTitleName()
                                getAnaByConditionLive.distinct().asSequence()
                                        .forEachIndexed { index, item ->
                                                if (item.competitionID == UserUtil.TAG_ANA_COMPETITION_ID.toInt()) {
                                                        viewPager2.setCurrentItem(index)
                                                }
                                        }
                        }
                }
                // A non-empty list sets the year label to the picker's saved text when the picker
                // flag is set, or to the first season otherwise. An empty list clears the label
                // and calls callApiAnaFragment. Either way TAG_ANA_MENU_API is then cleared, which
                // lets the sub-page buttons call selectPage again.
                mainViewModel.getSeasonLiveData.observe(this) { getSeasonLive ->
                        runBlocking {
                                getAnaSeason = getSeasonLive
                                if (getAnaSeason.isNotEmpty()){
                                        if (UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG){
                                                requireView().findViewById<TextView>(R.id.tvYear).text = UserUtil.TAG_ANA_SEASON_ID_TEXT
                                        }else{
                                                requireView().findViewById<TextView>(R.id.tvYear).text =
                                                        getAnaSeason[0].season ?: ""
                                                }
                                }else{
                                        requireView().findViewById<TextView>(R.id.tvYear).text = ""
                                        callApiAnaFragment()
                                }
                                UserUtil.TAG_ANA_MENU_API = false
                                }

                }

        }

        /**
         * Branches on the upper-case page type that selectPage writes. Only "MY_POINTS" issues a
         * request: a leaderboard call with the stored sport, competition and season ids. The other
         * branches, and any unmatched value, make no request.
         */
        fun callApiAnaFragment(){
                when (UserUtil.TAG_ANA_PAGE_TYPE) {
                        "MY_POINTS" -> {
                                Logger.d("info 6666666 $TAG callApiAnaFragment ====MY_POINTS==== getAnaLeaderboard ==TAG_ANA_K_ID ${UserUtil.TAG_ANA_SPORT_KIND_ID} ==TAG_ANA_C_ID ${UserUtil.TAG_ANA_COMPETITION_ID} ==TAG_ANA_S_ID ${UserUtil.TAG_ANA_SEASON_ID} ")
                                mainViewModel.getAnaLeaderboardModel(
                                        UserUtil.TAG_ANA_SPORT_KIND_ID,
                                        UserUtil.TAG_ANA_COMPETITION_ID,
                                        UserUtil.TAG_ANA_SEASON_ID
                                )
                        }
                         "MY_HOT" -> { Logger.d("info 6666666 $TAG callApiAnaFragment ====MY_HOT====")
                        }
                          "MY_PLAYERS" -> {}
                            "MY_TEAMS" -> {}
                }
        }

        //viewpager2 title設置
        fun setTitleName(){
                Logger.d("info 6666666 $TAG ================= setTitleName ================= ")
                // NAMES is always cleared. When the title list is empty, the adapter and mediator
                // are left as they were, so the tabs keep their old count while NAMES is empty.
                NAMES.clear()
                if (getAnaByConditionTitleBar.isNotEmpty()) {
                        // Duplicate entries are dropped, so each distinct competition contributes
                        // one tab name, in list order.
                        getAnaByConditionTitleBar.distinct().forEach {
                                NAMES.add(it.shortCompetitionName)
                        }
                        mAdapter?.items = NAMES
                        mAdapter?.createFragment()
                        // Assigning the adapter again makes the pager reread its pages. The old
                        // mediator is detached so that only the new one fills the tab labels from
                        // NAMES.
                        viewPager2.adapter = mAdapter
                        mediator?.detach()
                        mediator = TabLayoutMediator(tabLayout, viewPager2) { tab, pos -> tab.text = NAMES[pos] }.also { it.attach() }
                }
        }

        //分頁選擇
        fun selectPage(type: String="",position : Int=0){
                selectPage = type
                when(selectPage){
                        "my_points"-> {
                                val selectTag = requireView().findViewById<Button>(R.id.btnPoints)
                                select(selectTag)
                                selectPage = "my_points"
                                UserUtil.TAG_ANA_PAGE_TYPE = "MY_POINTS"
                                UserUtil.TAG_ANA_PAGE_TYPE_NAME="my_points"
                        }
                        "my_Players" -> {
                                val selectTag = requireView().findViewById<Button>(R.id.btnPlayers)
                                select(selectTag)
                                selectPage = "my_Players"
                                UserUtil.TAG_ANA_PAGE_TYPE = "MY_PLAYERS"
                                UserUtil.TAG_ANA_PAGE_TYPE_NAME="my_Players"
                        }
                        "my_Teams" -> {
                                val selectTag = requireView().findViewById<Button>(R.id.btnTeams)
                                select(selectTag)
                                selectPage = "my_Teams"
                                UserUtil.TAG_ANA_PAGE_TYPE = "MY_TEAMS"
                                UserUtil.TAG_ANA_PAGE_TYPE_NAME="my_Teams"
                        }
                }
                // Runs for every key, matched or not, and hands the adapter both the page key and
                // the pager position it applies to.
                mAdapter?.setTypes(selectPage,position)
        }

        override fun onDestroy() {
                Logger.d("info 6666666 $TAG ================= onDestroy ================= ")
                // Detaches the mediator so it no longer drives the tab row, then resets the
                // TAG_FILTER preference to false after the base teardown.
                mediator?.detach()
                super.onDestroy()
                BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(false)
        }

        @SuppressLint("CheckResult")
        private fun btnClick(){
                // Builds the picker's option strings in the same order as getAnaSeason and hands
                // the picker the year label and the season list, so a choice can be written back
                // into the label.
                requireView().findViewById<RelativeLayout>(R.id.llYear).clicks().subscribe {
                        var seasonList = arrayListOf<String>()
                        getAnaSeason.forEach { seasonList.add(it.season) }
                        SingleOptionsPickerAna.openOptionsPicker(context as Activity?, seasonList,requireView().findViewById<TextView>(R.id.tvYear),getAnaSeason)
                        Logger.d("info 6666666 $TAG  llYear  this.toString() " + this.toString())
                }
                // Football click: stores sport kind "1" and point field "goals" in UserUtil and
                // requests competition titles for that sport with the current competition id. It
                // then runs MainActivity's ball animation and restyles the toggles.
                requireView().findViewById<RelativeLayout>(R.id.reFootball).clicks()
                        .subscribe {
                                Logger.d("info 6666666 $TAG reFootball")
                                mTagAnaSportKindID = "1"
                                UserUtil.TAG_ANA_SPORT_KIND_ID = "1"
                                UserUtil.TAG_ANA_POINT_FILED = "goals"
                                runBlocking {
                                        Logger.d("info 6666666 $TAG ANA_去CALLAPI_TITLE 點選reFootball  == TAG_ANA_PAGE_TYPE ${UserUtil.TAG_ANA_PAGE_TYPE}")
                                        // The middle two arguments are fixed values, the same ones
                                        // the basketball handler and onActivityResult pass.
                                        mainViewModel.getAnaByConditionModel(UserUtil.TAG_ANA_SPORT_KIND_ID, "0", "1", UserUtil.TAG_ANA_COMPETITION_ID)
                                }
                                (activity as MainActivity).setBallAnimation(
                                        requireView().findViewById(R.id.viRaceBasketball),
                                        requireView().findViewById(R.id.viRaceFootball),"1")
                                // This also calls setTitleName, which rebuilds the tabs from the
                                // list already held, before the new condition data arrives.
                                topInEarlyButtonSelected(mTagAnaSportKindID,"btnClick")
                        }
                // Basketball click mirrors the football one, but uses sport kind "2", point field
                // "Points", and swaps the two ball views in the animation call.
                requireView().findViewById<RelativeLayout>(R.id.reBasketball).clicks()
                        .subscribe {
                                Logger.d("info 6666666 $TAG reBasketball")
                                mTagAnaSportKindID = "2"
                                UserUtil.TAG_ANA_SPORT_KIND_ID = "2"
                                UserUtil.TAG_ANA_POINT_FILED= "Points"
                                runBlocking {
                                        Logger.d("info 6666666 $TAG ANA_去CALLAPI_TITLE 點選reBasketball  == TAG_ANA_PAGE_TYPE ${UserUtil.TAG_ANA_PAGE_TYPE}")
                                        mainViewModel.getAnaByConditionModel(UserUtil.TAG_ANA_SPORT_KIND_ID, "0", "1", UserUtil.TAG_ANA_COMPETITION_ID)
                                }
                                (activity as MainActivity).setBallAnimation(
                                        requireView().findViewById(R.id.viRaceFootball),
                                        requireView().findViewById(R.id.viRaceBasketball),"2")
                                topInEarlyButtonSelected(mTagAnaSportKindID,"btnClick")
                        }
         //tab頁面切換
                requireView().findViewById<Button>(R.id.btnPoints).clicks().subscribe {
                        Logger.d("info 6666666 $TAG points clicks viewPager2.currentItem == ${viewPager2.currentItem}")
                        // While TAG_ANA_MENU_API is true, selectPage is skipped, so the button
                        // styling and UserUtil page type stay as they were. The adapter type and
                        // page-type name are still updated on every click.
                        if (!UserUtil.TAG_ANA_MENU_API) {
                                selectPage(MY_POINTS, viewPager2.currentItem)
                        }
                        mAdapter?.type = MY_POINTS
                        UserUtil.TAG_ANA_PAGE_TYPE_NAME=MY_POINTS
                }
                requireView().findViewById<Button>(R.id.btnPlayers).clicks().subscribe {
                        Logger.d("info 6666666 $TAG players clicks viewPager2.currentItem == ${viewPager2.currentItem}")
                        if (!UserUtil.TAG_ANA_MENU_API) {
                                selectPage(MY_PLAYERS, viewPager2.currentItem)
                        }
                        mAdapter?.type = MY_PLAYERS
                        UserUtil.TAG_ANA_PAGE_TYPE_NAME=MY_PLAYERS
                }
                requireView().findViewById<Button>(R.id.btnTeams).clicks().subscribe {
                        Logger.d("info 6666666 $TAG teams clicks viewPager2.currentItem == ${viewPager2.currentItem}")
                        if (!UserUtil.TAG_ANA_MENU_API) {
                                selectPage(MY_TEAMS, viewPager2.currentItem)
                        }
                        mAdapter?.type = MY_TEAMS
                        UserUtil.TAG_ANA_PAGE_TYPE_NAME=MY_TEAMS
                }

                requireView().findViewById<Button>(R.id.btnMenu).clicks().subscribe {
                        // The year text and competition id are saved first, so onResume can
                        // restore them when the menu's back arrow sets TAG_ANA_PAGE_MENU_BACK_TAG,
                        // which is cleared here. Season and competition ids are then zeroed
                        // before the menu opens.
                        UserUtil.TAG_ANA_PAGE_MENU_BACK_TEXT=requireView().findViewById<TextView>(R.id.tvYear).text.toString()
                        UserUtil.TAG_ANA_PAGE_MENU_BACK_ID=UserUtil.TAG_ANA_COMPETITION_ID
                        UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG=false
                        requireView().findViewById<TextView>(R.id.tvYear).text=""
                        UserUtil.TAG_ANA_SEASON_ID="0"
                        UserUtil.TAG_ANA_COMPETITION_ID="0"
                        val intent = Intent(requireContext(), AnaMenuFBActivity::class.java)
                        // Opens the menu screen with request code 100. onActivityResult acts only
                        // on result code 200 and does not check the request code.
                        startActivityForResult(intent,100)
                }
        }

        /**
         * On result 200, reads COMPETITION_ID from the returned intent, using "" when the extra or
         * the intent is missing. It asks for refreshed condition data with that id, then stores
         * the id, which the condition observer matches pages against.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)
                Logger.d("info 6666666 $TAG ================= onActivityResult ================= TAG_ANA_PAGE_TYPE ${UserUtil.TAG_ANA_PAGE_TYPE}")
                if (resultCode == 200) {
                        val COMPETITION_ID= data?.getStringExtra("COMPETITION_ID")?:""
                        if (COMPETITION_ID!= ""){
                                Logger.d("info 6666666 $TAG ANA_去CALLAPI_TITLE onActivityResult 200  TAG_ANA_C_ID $COMPETITION_ID")
                        }
                        mainViewModel.getAnaByConditionRefreshModel(
                                UserUtil.TAG_ANA_SPORT_KIND_ID,
                                "0",
                                "1",
                                COMPETITION_ID
                        )
                        UserUtil.TAG_ANA_COMPETITION_ID = COMPETITION_ID
                }
        }

        fun setData(data : String){
                nowData = data
        }

        /**
         * Clears the selected state of all three sub-page buttons before setting it on the given
         * one. When the argument is one of them, exactly one ends up selected.
         */
        private fun select(button: Button) {
                val mBtnPoints = requireView().findViewById<Button>(R.id.btnPoints)
                mBtnPoints.isSelected = false
                val mBtnPlayers = requireView().findViewById<Button>(R.id.btnPlayers)
                mBtnPlayers.isSelected = false
                val mBtnTeams = requireView().findViewById<Button>(R.id.btnTeams)
                mBtnTeams.isSelected = false
                button.isSelected = true
        }

    /**
     * First rebuilds the tab titles and resets both sport toggles to their unselected look. Only
     * ballType "1" or "2" then applies a selected background and text colors; any other value
     * leaves both toggles unselected.
     */
    private fun topInEarlyButtonSelected(ballType: String, tag: String) {
        setTitleName()
        clearTopButtonSelected()
        Logger.d("info 6666666 $TAG topInEarlyButtonSelected 設定選擇頁面 ballType:$ballType ")
        if (ballType == "1") {
            requireView().findViewById<RelativeLayout>(R.id.reFootball).setBackgroundResource(R.drawable.ic_fb_selected)
            requireView().findViewById<TextView>(R.id.tvFootball).setTextColor(resources.getColor(R.color.color_black))
            requireView().findViewById<TextView>(R.id.tvBasketball).setTextColor(resources.getColor(R.color.color_c8cdd3))
        } else if (ballType == "2") {
            requireView().findViewById<RelativeLayout>(R.id.reBasketball).setBackgroundResource(R.drawable.ic_bb_selected)
            requireView().findViewById<TextView>(R.id.tvBasketball).setTextColor(resources.getColor(R.color.color_black))
            requireView().findViewById<TextView>(R.id.tvFootball).setTextColor(resources.getColor(R.color.color_c8cdd3))
        }
    }

    /**
     * Puts both sport toggles into their unselected state with white labels, so
     * topInEarlyButtonSelected only has to apply the selected look.
     */
    private fun clearTopButtonSelected() {
                requireView().findViewById<TextView>(R.id.tvFootball).setTextColor(resources.getColor(R.color.color_white))
                requireView().findViewById<RelativeLayout>(R.id.reFootball).setBackgroundResource(R.drawable.ic_fb_unselected)
                requireView().findViewById<TextView>(R.id.tvBasketball).setTextColor(resources.getColor(R.color.color_white))
                requireView().findViewById<RelativeLayout>(R.id.reBasketball).setBackgroundResource(R.drawable.ic_bb_unselected)
            }

        /**
         * Acts only when the fragment becomes visible again. It passes true to show on the
         * coming-soon and no-event views and starts the coming-soon Lottie animation looping with
         * infinite repeats. The tag field is false during this and set to true afterwards.
         */
        override fun onHiddenChanged(hidden: Boolean) {
                Logger.d("info 6666666 $TAG ================= onHiddenChanged ================= ")
                if (hidden.not()){
                        Logger.d("info 6666666 $TAG onHiddenChanged !hidden")
                        tag = false
                        val comingSoon = requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon)
                        comingSoon.show(true)
                        val noEvent = requireView().findViewById<LinearLayout>(R.id.ll_race_no_event)
                        noEvent.show(true)
                        comingSoon.findViewById<LottieAnimationView>(R.id.viRaceComingSoon).playAnimation()
                        comingSoon.findViewById<LottieAnimationView>(R.id.viRaceComingSoon).loop(true)
                        comingSoon.findViewById<LottieAnimationView>(R.id.viRaceComingSoon).repeatCount = ValueAnimator.INFINITE
                        tag = true
                }
            }
            /**
             * When the menu's back arrow has set the back flag, restores the saved year text and
             * competition id and clears the flag. Otherwise it clears the label if the season id
             * is "0", as after the menu button. Either way it then requests seasons for the
             * current sport and competition, which triggers the season observer.
             */
            override fun onResume() {
                super.onResume()
                Logger.d("info 6666666 $TAG ================= onResume ================= TAG_ANA_PAGE_TYPE ${UserUtil.TAG_ANA_PAGE_TYPE}")
                if(UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG){
                        requireView().findViewById<TextView>(R.id.tvYear).text=UserUtil.TAG_ANA_PAGE_MENU_BACK_TEXT
                        UserUtil.TAG_ANA_COMPETITION_ID=UserUtil.TAG_ANA_PAGE_MENU_BACK_ID
                        UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG=false
                }else{
                        if (UserUtil.TAG_ANA_SEASON_ID == "0") {
                                requireView().findViewById<TextView>(R.id.tvYear).text=""
                                }
                        }

                mainViewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID, UserUtil.TAG_ANA_COMPETITION_ID)
            }

            /**
             * isInit comes from the base class and only affects the log text. The body returns
             * unless the view is prepared, the fragment is visible, and nothing has loaded yet;
             * then it marks the load done and calls show(false) on MainActivity's reAnimation
             * layout.
             */
            override fun lazyLoad() {
                val StopOrStart = "$TAG" + (if (isInit) "已经初始并已经显示给用户可以加载数据" else "没有初始化不能加载数据") + ">>>>>>>>>>>>>>>>>>>"
                Logger.d("info 6666666 $TAG ================= lazyLoad ================= $TAG$StopOrStart")
                if (isPrepared.not() || isVisible.not() || mHasLoadedOnce) {
                    return
                }
                mHasLoadedOnce = true
                (activity as MainActivity).findViewById<RelativeLayout>(R.id.reAnimation).show(false)
                Logger.d("info 6666666 $TAG ANA_去CALLAPI_lazyLoad == TAG_ANA_PAGE_TYPE ${UserUtil.TAG_ANA_PAGE_TYPE}")
            }
            /**
             * Only logs when the base class reports the fragment is no longer visible to the user.
             */
            override fun stopLoad() {
                Logger.d("info 6666666 $TAG ================= stopLoad ================= 已经对用户不可见，可以停止加载数据")
            }
        /**
         * Supplies the ViewModel class and layout id to the base class. The layout is the same one
         * inflated directly in onCreateView.
         */
        override fun initViewModel(): Class<AnalysisViewModel> = AnalysisViewModel::class.java
        override fun onResource(): Int = R.layout.fragment_analysis
        private fun initView() {
        }

}
