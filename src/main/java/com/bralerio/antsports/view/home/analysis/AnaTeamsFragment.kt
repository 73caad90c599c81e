/*
 * Shows a ranking of team statistics for football (sport kind "1") or basketball (sport kind "2"),
 * with the sport, competition, season and chosen statistic all read from the global UserUtil
 * fields each time a method runs. Tapping a statistic button stores its field name in
 * UserUtil.TAG_ANA_TEAMS_FILED, calls MainViewModel.getSeasonModel with the sport and competition
 * ids, and marks only that button as selected. Lists arrive through MainViewModel's
 * getAnaTeamsInfoLiveData. A non-empty list builds a fresh adapter for the current sport, and an
 * empty one shows a looping Lottie placeholder. onResume resets the field to the sport's first
 * statistic and sets which titles, headers and lists are visible. initial needs the fragment's
 * view to exist, and init must run before anything calls showTeamsNoData.
 */
package com.bralerio.antsports.view.home.analysis

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.AnaTeamsInfoVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel

class AnaTeamsFragment : BaseHomeViewModelFragment<AnalysisViewModel>() {
    private val TAG = "AnaTeamsFragment"
    /**
     * Taken from the hosting activity in initial; the cast means this fragment only works inside
     * MainActivity, otherwise initial throws ClassCastException.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * vFB and vBB are the football and basketball no-data containers, found in init; as lateinit
     * fields, reading them before init throws UninitializedPropertyAccessException.
     */
    private lateinit var vFB: View
    private lateinit var vBB: View

    /**
     * Replaced wholesale by each emission of getAnaTeamsInfoLiveData, never merged, so it always
     * holds just the latest list.
     */
    var getAnaTeamsInfo: List<AnaTeamsInfoVoData> = mutableListOf()
    /**
     * Holds the latest value from getAnaTeamsInfoLiveDataNoData; within this class it is only
     * assigned.
     */
    var getAnaTeamsInfoNoData: List<AnaTeamsInfoVoData> = mutableListOf()

    companion object {
        @JvmStatic
        fun newInstance(): AnaTeamsFragment =
            AnaTeamsFragment()
    }

    /**
     * Returns this fragment's TAG constant to the base class.
     */
    override fun getTAG(): String = TAG

    /**
     * Layout id handed to the base class for this fragment's view.
     */
    override fun onResource(): Int = R.layout.fragment_anateams

    /**
     * Tells the base class which ViewModel type to create for this fragment.
     */
    override fun initViewModel(): Class<AnalysisViewModel> = AnalysisViewModel::class.java

    override fun lazyLoad() {
        "Fragment1${if (isInit) "已经初始并已经显示给用户可以加载数据" else "没有初始化不能加载数据"}${">>>>>>>>>>>>>>>>>>>"}"
    }

    override fun stopLoad() {}

    /**
     * Order matters: btnClick and liveDataObserver both use requireView, so this runs once the
     * view exists, and init must set vFB and vBB before showTeamsNoData(false) reads them.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        mainViewModel = (activity as MainActivity).viewModel
        btnClick()
        liveDataObserver()
        init()
        showTeamsNoData(false)
    }

    /**
     * Acts only when UserUtil.TAG_ANA_PAGE_TYPE is "MY_TEAMS". The "MY_POINTS" and "MY_PLAYERS"
     * branches are empty, and any other value matches no branch, so nothing is stored or
     * requested.
     */
    private fun callAPITeams(fielded: String) {
        Logger.d("info 6666666 AnaTeamsFragment Button.FBselect s == ${fielded}")
        when (UserUtil.TAG_ANA_PAGE_TYPE) {
            "MY_TEAMS" -> {
                // The field is stored globally before the request because setRecyclerView later
                // reads UserUtil.TAG_ANA_TEAMS_FILED when it builds the adapter. getSeasonModel
                // itself receives only the sport and competition ids.
                UserUtil.TAG_ANA_TEAMS_FILED = fielded
                Logger.d("info 6666666 AnaTeamsFragment callAPITeams ====MY_TEAMS==== getSeasonModel ==TAG_ANA_K_ID ${UserUtil.TAG_ANA_SPORT_KIND_ID} ==TAG_ANA_C_ID ${UserUtil.TAG_ANA_COMPETITION_ID}  ==TAG_ANA_FILED ${UserUtil.TAG_ANA_TEAMS_FILED}")
                mainViewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID, UserUtil.TAG_ANA_COMPETITION_ID)
                // An exact, case-sensitive match: only "goals" gets the first caption, while
                // "penalty", "shots" or any basketball field such as "Points" gets the second. The
                // caption is always written to tvFBTitleName, whatever the sport.
                if (UserUtil.TAG_ANA_TEAMS_FILED == "goals") {
                    requireView().findViewById<TextView>(R.id.tvFBTitleName).text = "进球(点球)"
                } else {
                    requireView().findViewById<TextView>(R.id.tvFBTitleName).text = "总计"
                }
            }
            "MY_POINTS" -> {
            }
            "MY_PLAYERS" -> {
            }
        }
    }

    /**
     * A non-empty list rebuilds the adapter and shows the current sport's list. An empty list hides both lists
     * and shows the placeholder for the current sport.
     */
    fun liveDataObserver() {
        // Bound to the fragment's own lifecycle, so the callback runs only while the fragment is
        // at least started.
        mainViewModel.getAnaTeamsInfoLiveData.observe(this@AnaTeamsFragment) {
            getAnaTeamsInfo = it
            if (getAnaTeamsInfo.isNotEmpty()) {
                setRecyclerView(getAnaTeamsInfo)
                // show takes a condition, so for sport kind "1" the football list becomes visible
                // and the basketball list hidden, and "2" does the reverse. Any other id hides
                // both, and setRecyclerView builds no adapter for it.
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).show(UserUtil.TAG_ANA_SPORT_KIND_ID == "1")
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).show(UserUtil.TAG_ANA_SPORT_KIND_ID == "2")
                // Hides any placeholder left from an earlier empty result, so the list and the
                // placeholder are not both visible.
                showTeamsNoData(false)
            } else {
                // For an empty list both lists are hidden before the placeholder is shown,
                // whatever the sport.
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).show(false)
                showTeamsNoData(true)
            }
        }
        mainViewModel.getAnaTeamsInfoLiveDataNoData.observe(this@AnaTeamsFragment) {
            getAnaTeamsInfoNoData = it
        }
    }

    /**
     * With true, hides the other sport's top title bar and shows and animates the current sport's
     * placeholder; with false, shows the current sport's header row and hides both placeholders.
     * When true and the sport id is neither "1" nor "2", nothing changes.
     */
    fun showTeamsNoData(isShowNodata: Boolean) {
        if (isShowNodata) {
            when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
                "1" -> {
                    requireView().findViewById<LinearLayout>(R.id.layoutTopTitleBB).show(false)
                    vFB.show(true)
                    // Each call looks up the Lottie view again inside the placeholder; loop(true)
                    // plus an INFINITE repeatCount keep the animation repeating for as long as the
                    // placeholder stays up.
                    vFB.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
                    vFB.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
                    vFB.findViewById<LottieAnimationView>(R.id.viAnaNoData).repeatCount = LottieDrawable.INFINITE
                }
                "2" -> {
                    // Basketball mirrors the football branch: it hides the football title bar and
                    // uses the basketball placeholder vBB.
                    requireView().findViewById<LinearLayout>(R.id.layoutTopTitleFB).show(false)
                    vBB.show(true)
                    vBB.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
                    vBB.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
                    vBB.findViewById<LottieAnimationView>(R.id.viAnaNoData).repeatCount = LottieDrawable.INFINITE
                }
            }
        } else {
            when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
                "1" -> {
                    requireView().findViewById<RelativeLayout>(R.id.llDataTitleFBAll).show(true)
                }
                "2" -> {
                    requireView().findViewById<RelativeLayout>(R.id.llDataTitleBBAll).show(true)
                }
            }
            // Both placeholders are hidden regardless of sport, so this half still clears them
            // even when the sport id is unknown.
            vFB.show(false)
            vBB.show(false)
        }
    }

    /**
     * Each placeholder sits inside an include, so the include root is found first and then the
     * placeholder inside it.
     */
    fun init() {
        // No-data views inside the football and basketball includes
        vFB = requireView().findViewById<View>(R.id.ic_ana_no_data_fb).findViewById<View>(R.id.icAnaNoDataFB) as View
        vBB = requireView().findViewById<View>(R.id.ic_ana_no_data_bb).findViewById<View>(R.id.icAnaNoDataBB) as View
    }

    /**
     * Picks the list and adapter class by sport id, and passes the current
     * UserUtil.TAG_ANA_TEAMS_FILED to the adapter. An unknown id leaves both lists untouched.
     */
    private fun setRecyclerView(data: List<AnaTeamsInfoVoData>) {
        when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
            "1" -> {
                // With nested scrolling off, the list no longer drives nested scrolling, so a
                // scrolling parent handles the scroll gestures instead.
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).isNestedScrollingEnabled = false
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).run {
                    // A new LinearLayoutManager and a new adapter are set on every call, so each
                    // emission replaces the list contents instead of updating them.
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    adapter = AnaTeamsFBRvAdapter(context, data, UserUtil.TAG_ANA_TEAMS_FILED)
                }
            }
            "2" -> {
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).isNestedScrollingEnabled = false
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).run {
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    adapter = AnaTeamsBBRvAdapter(context, data, UserUtil.TAG_ANA_TEAMS_FILED)
                }
            }
        }
    }

    /**
     * Calls onPreload while scrolling down when the last visible position equals itemCount - 1 -
     * preloadCount exactly. For example, with 20 items and preloadCount 3 it fires when position
     * 16 is the last visible. Because the test is equality, a scroll that skips past 16 does not
     * fire, and repeated scroll events while 16 stays last can fire more than once.
     */
    fun RecyclerView.addOnPreloadListener(preloadCount: Int, onPreload: () -> Unit) {
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                // Upward scrolls (dy <= 0) and layout managers that are not LinearLayoutManager
                // never trigger the callback.
                if (layoutManager is LinearLayoutManager && dy > 0) {
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1 - preloadCount) {
                        onPreload.invoke()
                    }
                }
            }
        })
    }

    /**
     * Runs on every return to the fragment. It first clears the placeholders and requests the
     * season model, then resets the selected statistic and the visibility for the current sport,
     * and finally shows the no-data state if no season is chosen.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 AnaTeamsFragment ================= onResume ================= ")
        showTeamsNoData(false)
        mainViewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID, UserUtil.TAG_ANA_COMPETITION_ID)
        when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
            "1" -> {
                // The defaults "goals" and "Points" are the same strings sent by btn1Goals and
                // btn1Points, so the selected button and the stored field agree after a resume.
                UserUtil.TAG_ANA_TEAMS_FILED = "goals"
                requireView().findViewById<TextView>(R.id.tvFBTitleName).text = "进球(点球)"
                // select clears every statistic button of both sports first, so a button chosen
                // before leaving the screen does not stay highlighted.
                requireView().findViewById<Button>(R.id.btn1Goals).select()
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleFBAll).show(true)
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleBBAll).show(false)
                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleFB).show(true)
                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleBB).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).show(false)
            }
            "2" -> {
                UserUtil.TAG_ANA_TEAMS_FILED = "Points"
                requireView().findViewById<Button>(R.id.btn1Points).select()
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleFBAll).show(false)
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleBBAll).show(true)
                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleFB).show(false)
                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleBB).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).show(false)
            }
        }
        // The season id is compared as the string "0". When it matches, both lists are hidden and
        // the placeholder is shown, overriding the visibility set above for the same sport.
        if (UserUtil.TAG_ANA_SEASON_ID == "0") {
            requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoBB).show(false)
            requireView().findViewById<RecyclerView>(R.id.rvAnaTeamsInfoFB).show(false)
            showTeamsNoData(true)
        }
    }

    /**
     * Wires 24 football buttons and 15 basketball buttons. Each handler sends its field string to
     * callAPITeams, calls changePageloading, and then marks its own button selected. The highlight
     * therefore moves only after the request has been issued.
     */
    private fun btnClick() {
        requireView().findViewById<Button>(R.id.btn1Goals).clicks().subscribe {
            callAPITeams("goals")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn1Goals).select()
        }
        requireView().findViewById<Button>(R.id.btn2Penalty).clicks().subscribe {
            callAPITeams("penalty")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn2Penalty).select()
        }
        requireView().findViewById<Button>(R.id.btn3Shotsontarget).clicks().subscribe {
            callAPITeams("shotsOnTarget")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn3Shotsontarget).select()
        }
        requireView().findViewById<Button>(R.id.btn4Shots).clicks().subscribe {
            callAPITeams("shots")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn4Shots).select()
        }
        requireView().findViewById<Button>(R.id.btn5Assists).clicks().subscribe {
            callAPITeams("assists")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn5Assists).select()
        }
        requireView().findViewById<Button>(R.id.btn6CornerKicks).clicks().subscribe {
            callAPITeams("cornerKicks")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn6CornerKicks).select()
        }
        requireView().findViewById<Button>(R.id.btn7Yellowcards).clicks().subscribe {
            callAPITeams("yellowCards")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn7Yellowcards).select()
        }
        requireView().findViewById<Button>(R.id.btn8Redcards).clicks().subscribe {
            callAPITeams("redCards")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn8Redcards).select()
        }
        requireView().findViewById<Button>(R.id.btn9Fouls).clicks().subscribe {
            callAPITeams("fouls")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn9Fouls).select()
        }
        requireView().findViewById<Button>(R.id.btn10Wasfouled).clicks().subscribe {
            callAPITeams("wasFouled")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn10Wasfouled).select()
        }
        requireView().findViewById<Button>(R.id.btn11Offsides).clicks().subscribe {
            callAPITeams("offSides")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn11Offsides).select()
        }
        requireView().findViewById<Button>(R.id.btn12Passes).clicks().subscribe {
            callAPITeams("passes")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn12Passes).select()
        }
        requireView().findViewById<Button>(R.id.btn13KeyPasses).clicks().subscribe {
            callAPITeams("keyPasses")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn13KeyPasses).select()
        }
        requireView().findViewById<Button>(R.id.btn14Passesaccuracy).clicks().subscribe {
            callAPITeams("passesAccuracy")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn14Passesaccuracy).select()
        }
        requireView().findViewById<Button>(R.id.btn15Dribble).clicks().subscribe {
            callAPITeams("dribble")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn15Dribble).select()
        }
        requireView().findViewById<Button>(R.id.btn16Dribble_succ).clicks().subscribe {
            callAPITeams("dribbleSucc")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn16Dribble_succ).select()
        }
        requireView().findViewById<Button>(R.id.btn17Crosses).clicks().subscribe {
            callAPITeams("crosses")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn17Crosses).select()
        }
        requireView().findViewById<Button>(R.id.btn18CrossesAccuracy).clicks().subscribe {
            callAPITeams("crossesAccuracy")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn18CrossesAccuracy).select()
        }
        requireView().findViewById<Button>(R.id.btn19LongBalls).clicks().subscribe {
            callAPITeams("longBalls")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn19LongBalls).select()
        }
        requireView().findViewById<Button>(R.id.btn20LongBallsAccuracy).clicks().subscribe {
            callAPITeams("longBallsAccuracy")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn20LongBallsAccuracy).select()
        }
        requireView().findViewById<Button>(R.id.btn21Tackles).clicks().subscribe {
            callAPITeams("tackles")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn21Tackles).select()
        }
        requireView().findViewById<Button>(R.id.btn22Interceptions).clicks().subscribe {
            callAPITeams("interceptions")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn22Interceptions).select()
        }
        requireView().findViewById<Button>(R.id.btn23Clearances).clicks().subscribe {
            callAPITeams("clearances")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn23Clearances).select()
        }
        requireView().findViewById<Button>(R.id.btn24GoalsAgainst).clicks().subscribe {
            callAPITeams("goalsAgainst")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn24GoalsAgainst).select()
        }
        // Basketball field names start with a capital letter, unlike the football ones. They are
        // stored in UserUtil exactly as written here, including the slashes in names such as
        // "TwoPointsScored/Matches".
        requireView().findViewById<Button>(R.id.btn1Points).clicks().subscribe {
            callAPITeams("Points")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn1Points).select()
        }
        requireView().findViewById<Button>(R.id.btn2Rebounds).clicks().subscribe {
            callAPITeams("Rebounds")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn2Rebounds).select()
        }
        requireView().findViewById<Button>(R.id.btn3Assists).clicks().subscribe {
            callAPITeams("Assists")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn3Assists).select()
        }
        requireView().findViewById<Button>(R.id.btn4TwoPointsAccuracy).clicks().subscribe {
            callAPITeams("TwoPointsAccuracy")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn4TwoPointsAccuracy).select()
        }
        requireView().findViewById<Button>(R.id.btn5Two).clicks().subscribe {
            callAPITeams("TwoPointsScored/Matches")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn5Two).select()
        }
        requireView().findViewById<Button>(R.id.btn6ThreePointsAccuracy).clicks().subscribe {
            callAPITeams("ThreePointsAccuracy")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn6ThreePointsAccuracy).select()
        }
        requireView().findViewById<Button>(R.id.btn7Three).clicks().subscribe {
            callAPITeams("ThreePointsScored/Matches")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn7Three).select()
        }
        requireView().findViewById<Button>(R.id.btn8FreeThrowsAccuracy).clicks().subscribe {
            callAPITeams("FreeThrowsAccuracy")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn8FreeThrowsAccuracy).select()
        }
        requireView().findViewById<Button>(R.id.btn9Free).clicks().subscribe {
            callAPITeams("FreeThrowsScored/Matches")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn9Free).select()
        }
        requireView().findViewById<Button>(R.id.btn10OffensiveRebounds).clicks().subscribe {
            callAPITeams("OffensiveRebounds")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn10OffensiveRebounds).select()
        }
        requireView().findViewById<Button>(R.id.btn11DefensiveRebounds).clicks().subscribe {
            callAPITeams("DefensiveRebounds")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn11DefensiveRebounds).select()
        }
        requireView().findViewById<Button>(R.id.btn12Turnovers).clicks().subscribe {
            callAPITeams("Turnovers")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn12Turnovers).select()
        }
        requireView().findViewById<Button>(R.id.btn13Steals).clicks().subscribe {
            callAPITeams("Steals")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn13Steals).select()
        }
        requireView().findViewById<Button>(R.id.btn14Blocks).clicks().subscribe {
            callAPITeams("Blocks")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn14Blocks).select()
        }
        // This button's id says fouls, but the field it sends is "TotalFouls".
        requireView().findViewById<Button>(R.id.btn15Fouls).clicks().subscribe {
            callAPITeams("TotalFouls")
            changePageloading()
            requireView().findViewById<Button>(R.id.btn15Fouls).select()
        }
    }

    /**
     * Clears isSelected on all 39 buttons from both sports, then sets it on the receiver, so
     * exactly one statistic button is selected at a time. A button added to btnClick must also be
     * listed here, or its highlight will not be cleared.
     */
    private fun Button.select() {
        requireView().findViewById<Button>(R.id.btn1Goals).isSelected = false
        requireView().findViewById<Button>(R.id.btn2Penalty).isSelected = false
        requireView().findViewById<Button>(R.id.btn3Shotsontarget).isSelected = false
        requireView().findViewById<Button>(R.id.btn4Shots).isSelected = false
        requireView().findViewById<Button>(R.id.btn5Assists).isSelected = false
        requireView().findViewById<Button>(R.id.btn6CornerKicks).isSelected = false
        requireView().findViewById<Button>(R.id.btn7Yellowcards).isSelected = false
        requireView().findViewById<Button>(R.id.btn8Redcards).isSelected = false
        requireView().findViewById<Button>(R.id.btn9Fouls).isSelected = false
        requireView().findViewById<Button>(R.id.btn10Wasfouled).isSelected = false
        requireView().findViewById<Button>(R.id.btn11Offsides).isSelected = false
        requireView().findViewById<Button>(R.id.btn12Passes).isSelected = false
        requireView().findViewById<Button>(R.id.btn13KeyPasses).isSelected = false
        requireView().findViewById<Button>(R.id.btn14Passesaccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn15Dribble).isSelected = false
        requireView().findViewById<Button>(R.id.btn16Dribble_succ).isSelected = false
        requireView().findViewById<Button>(R.id.btn17Crosses).isSelected = false
        requireView().findViewById<Button>(R.id.btn18CrossesAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn19LongBalls).isSelected = false
        requireView().findViewById<Button>(R.id.btn20LongBallsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn21Tackles).isSelected = false
        requireView().findViewById<Button>(R.id.btn22Interceptions).isSelected = false
        requireView().findViewById<Button>(R.id.btn23Clearances).isSelected = false
        requireView().findViewById<Button>(R.id.btn24GoalsAgainst).isSelected = false
        requireView().findViewById<Button>(R.id.btn1Points).isSelected = false
        requireView().findViewById<Button>(R.id.btn2Rebounds).isSelected = false
        requireView().findViewById<Button>(R.id.btn3Assists).isSelected = false
        requireView().findViewById<Button>(R.id.btn4TwoPointsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn5Two).isSelected = false
        requireView().findViewById<Button>(R.id.btn6ThreePointsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn7Three).isSelected = false
        requireView().findViewById<Button>(R.id.btn8FreeThrowsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn9Free).isSelected = false
        requireView().findViewById<Button>(R.id.btn10OffensiveRebounds).isSelected = false
        requireView().findViewById<Button>(R.id.btn11DefensiveRebounds).isSelected = false
        requireView().findViewById<Button>(R.id.btn12Turnovers).isSelected = false
        requireView().findViewById<Button>(R.id.btn13Steals).isSelected = false
        requireView().findViewById<Button>(R.id.btn14Blocks).isSelected = false
        requireView().findViewById<Button>(R.id.btn15Fouls).isSelected = false
        this.isSelected = true
    }



    fun changePageloading() {
    }
}
