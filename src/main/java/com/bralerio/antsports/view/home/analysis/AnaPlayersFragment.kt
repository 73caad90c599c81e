/*
 * Shows a list of player statistics for the analysis section, with one set of views for sport kind
 * "1" (the FB list, titles and no-data view) and one for kind "2" (the BB ones). The current sport
 * kind, competition, season, page type and chosen stat field live in shared UserUtil values, which
 * onResume and the stat buttons read and write. A stat button stores its field in UserUtil, asks
 * the activity's MainViewModel for season data and highlights itself. The player list arrives
 * through MainViewModel LiveData and either fills the current kind's RecyclerView or shows that
 * kind's animated no-data view. initial runs its steps in a fixed order so the no-data views are
 * looked up before showPlayerNoData touches them.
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
import com.bralerio.antsports.model.home.AnaPlayersInfoVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel

// 球員数据页面
class AnaPlayersFragment : BaseHomeViewModelFragment<AnaPlayersViewModel>() {

    /**
     * Taken from the hosting MainActivity in initial, not from this fragment's own
     * AnaPlayersViewModel; every request made and every list observed in this class goes through
     * it.
     */
    private lateinit var mainViewModel: MainViewModel

    /**
     * Inner no-data views for FB and BB, looked up once in init(); they are lateinit, so any use
     * before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var vFB: View
    private lateinit var vBB: View

    private val TAG: String = "AnaPlayersFragment"

    override fun getTAG(): String = TAG

    companion object {
        /**
         * Takes no arguments; everything the page needs is read from UserUtil at run time.
         */
        @JvmStatic
        fun newInstance(): AnaPlayersFragment {
            return AnaPlayersFragment()
        }
    }
    /**
     * Latest list delivered by getAnaPlayersInfoLiveData; it is replaced whole on each emission
     * and passed straight to the new adapter.
     */
    var getAnaPlayersInfo: List<AnaPlayersInfoVoData> = mutableListOf()
    /**
     * Latest list from getAnaPlayersInfoLiveDataNoData; its observer only stores it here.
     */
    var getAnaPlayersInfoNoData: List<AnaPlayersInfoVoData> = mutableListOf()
    override fun initial(savedInstanceState: Bundle?, view: View) {
        Logger.d("info 6666666 AnaPlayersFragment ================= initial ================= ")

        // The cast requires this fragment to be hosted by MainActivity; any other host makes it
        // throw ClassCastException.
        mainViewModel = (activity as MainActivity).viewModel

        btnClick()

        liveDataObserver()

        // init() has to come before the showPlayerNoData call below, which reads vFB and vBB.
        init()

        showPlayerNoData(false)

    }

    /**
     * Only the "MY_PLAYERS" page type does anything; "MY_POINTS", "MY_TEAMS" and any other value
     * leave state and views untouched. The chosen field is not an argument of getSeasonModel:
     * other code can reach it only through UserUtil.TAG_ANA_PLAYER_FILED, which is why it is
     * stored before the call.
     */
    private fun callAPIPlayer(playerField:String){
        when (UserUtil.TAG_ANA_PAGE_TYPE) {
            "MY_POINTS"    -> {
            }
            "MY_PLAYERS"   -> {
                UserUtil.TAG_ANA_PLAYER_FILED = playerField

                Logger.d("info 6666666 AnaPlayersFragment 去CALL_callAPIPlayer ====MY_PLAYERS==== " +
                        "getSeasonModel ==TAG_ANA_K_ID " + UserUtil.TAG_ANA_SPORT_KIND_ID
                        +" ==TAG_ANA_C_ID " + UserUtil.TAG_ANA_COMPETITION_ID
                        +" ==TAG_ANA_S_ID " + UserUtil.TAG_ANA_SEASON_ID
                        +" ==TAG_ANA_FILED " + UserUtil.TAG_ANA_PLAYER_FILED)


                mainViewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID,
                                             UserUtil.TAG_ANA_COMPETITION_ID)
                // The heading is always written to the FB title view, also for BB fields: "goals"
                // gets the goals-with-penalties heading, and every other field, for example
                // "Rebounds", gets the total heading.
                if (UserUtil.TAG_ANA_PLAYER_FILED == "goals"){
                    requireView().findViewById<TextView>(R.id.tvFBTitleName).text= "进球(点球)"
                }else{
                    requireView().findViewById<TextView>(R.id.tvFBTitleName).text= "总计"
                }
            }
            "MY_TEAMS"     -> {

            }
        }
    }

    /**
     * Both observers use the fragment itself as lifecycle owner, so they only receive values while
     * it is at least started, and they are removed when it is destroyed.
     */
    fun liveDataObserver() {

        mainViewModel.getAnaPlayersInfoLiveData.observe(this,  { tAnaPlayersInfo ->
            getAnaPlayersInfo = tAnaPlayersInfo

            // With a non-empty list, only the list matching the current kind becomes visible; a
            // kind other than "1" or "2" leaves both hidden. Example: kind "2" with 10 players
            // shows rvAnaPlayersInfoBB and hides rvAnaPlayersInfoFB.
            if (getAnaPlayersInfo.isNotEmpty()) {
                Logger.d("info 6666666 AnaPlayersFragment isNotEmpty ${getAnaPlayersInfo.size}")
                // Only the list for the current sport kind gets a new adapter, and only that list
                // is then shown.
                setRecyclerView(getAnaPlayersInfo)

                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).show(UserUtil.TAG_ANA_SPORT_KIND_ID == "1")
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).show(UserUtil.TAG_ANA_SPORT_KIND_ID == "2")
                showPlayerNoData(false)
            }else{
                // With an empty list, both lists are hidden whatever the kind, and the current
                // kind's no-data view takes their place.
                Logger.d("info 6666666 AnaPlayersFragment isEmpty ${getAnaPlayersInfo.size}")

                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).show(false)

                showPlayerNoData(true)
            }
        })

        mainViewModel.getAnaPlayersInfoLiveDataNoData.observe(this,  { tAnaPlayersInfo ->
            getAnaPlayersInfoNoData = tAnaPlayersInfo
        })
    }

    /**
     * With true, shows the current kind's no-data view, hides the other kind's top title and
     * starts the animation looping forever. With false, shows the current kind's data title and
     * hides both no-data views. Kinds other than "1" and "2" skip the kind-specific step, so true
     * does nothing for them. The top title hidden by true is not restored by false; only onResume
     * shows it again.
     */
    fun showPlayerNoData(needShow:Boolean){
        if (needShow) {

            when(UserUtil.TAG_ANA_SPORT_KIND_ID){
                "1"  ->   {
                    requireView().findViewById<LinearLayout>(R.id.layoutTopTitleBB).show(false)
                    vFB.show(true)
                    // The lookup is scoped to vFB because both no-data layouts use the same
                    // viAnaNoData id; a lookup from the root view would return whichever match it
                    // finds first.
                    vFB.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
                    vFB.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
                    vFB.findViewById<LottieAnimationView>(R.id.viAnaNoData).setRepeatCount(LottieDrawable.INFINITE)
                }
                "2"  ->   {
                    requireView().findViewById<LinearLayout>(R.id.layoutTopTitleFB).show(false)
                    vBB.show(true)
                    vBB.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
                    vBB.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
                    vBB.findViewById<LottieAnimationView>(R.id.viAnaNoData).setRepeatCount(LottieDrawable.INFINITE)
                }
            }
        }else{

            when(UserUtil.TAG_ANA_SPORT_KIND_ID){
                "1"  ->   {
                    requireView().findViewById<RelativeLayout>(R.id.llDataTitleFBAll).show(true)
                }
                "2"  ->   {
                    requireView().findViewById<RelativeLayout>(R.id.llDataTitleBBAll).show(true)
                }
            }

            // Both no-data views are hidden regardless of kind, so one left over from the other
            // kind is hidden as well.
            vFB.show(false)
            vBB.show(false)
        }
    }

    // 取得足球 / 籃球 各自的無資料畫面
    fun init() {
        // Each no-data view sits inside an included layout, so the lookup goes through the
        // include's id first and then through the inner view's id.
        vFB = requireView().findViewById<View>(R.id.ic_ana_no_data_fb).findViewById(R.id.icAnaNoDataFB)
        vBB = requireView().findViewById<View>(R.id.ic_ana_no_data_bb).findViewById(R.id.icAnaNoDataBB)
    }

    //球員
    private fun setRecyclerView(data: List<AnaPlayersInfoVoData>) {
        // Each call builds a new LinearLayoutManager and adapter for the current kind's list,
        // replacing the previous ones. The adapter gets the field held in UserUtil when the data
        // arrives, not when the button was clicked. Kinds other than "1" and "2" leave both lists
        // unchanged.
        when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
            "1" -> {
                // Nested scrolling is turned off for this list, so it does not dispatch nested
                // scroll events to a scrolling parent.
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).setNestedScrollingEnabled(false)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).apply {
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    adapter = AnaPlayersFBRvAdapter(context,data,UserUtil.TAG_ANA_PLAYER_FILED)
                }

            }
            "2" -> {
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).setNestedScrollingEnabled(false)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).apply {
                    layoutManager = LinearLayoutManager(context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    adapter = AnaPlayersBBRvAdapter(context,data,UserUtil.TAG_ANA_PLAYER_FILED)
                }
            }
        }
    }

    /**
     * Registers a scroll listener that calls onPreload when a downward scroll leaves the last
     * visible item exactly preloadCount positions before the end. Example: 20 items with
     * preloadCount 3 fire at last visible position 20 - 1 - 3 = 16. Because the test is equality,
     * a fast scroll that jumps from 15 to 18 never fires. Repeated small scrolls while 16 stays
     * last visible fire each time. Other layout managers never fire, and neither do scrolls with
     * dy <= 0.
     */
    fun RecyclerView.addOnPreloadListener(preloadCount: Int, onPreload: () -> Unit) {
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager && dy > 0) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (lastVisibleItemPosition == layoutManager.itemCount - 1 - preloadCount) {
                        onPreload.invoke()
                    }
                }
            }
        })
    }

    /**
     * Resets the page each time it becomes visible: it requests season data, resets the stat field
     * to its kind's first button, highlights that button, and shows only the current kind's titles
     * and list. A stat chosen before leaving the page is therefore replaced by "goals" or "Points"
     * on return.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 AnaPlayersFragment ================= onResume ================= ")

        // Hiding both no-data views first means one from an earlier visit only reappears if the
        // season check below or an empty list shows it again.
        showPlayerNoData(false)
        Logger.d("info 6666666 AnaPlayersFragment 去CALL_onResume " +
                "getSeasonModel ==TAG_ANA_K_ID " + UserUtil.TAG_ANA_SPORT_KIND_ID
                +" ==TAG_ANA_C_ID " + UserUtil.TAG_ANA_COMPETITION_ID
                +" ==TAG_ANA_S_ID " + UserUtil.TAG_ANA_SEASON_ID
                +" ==TAG_ANA_FILED " + UserUtil.TAG_ANA_PLAYER_FILED)

        mainViewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID,
                                     UserUtil.TAG_ANA_COMPETITION_ID)

        // The defaults match the first button of each group: btn1Totalgoals for kind "1" and
        // btn1TotalPoints for kind "2". Any other kind leaves the field and the views as they
        // were.
        when (UserUtil.TAG_ANA_SPORT_KIND_ID) {
            "1" -> {
                UserUtil.TAG_ANA_PLAYER_FILED = "goals"
                select(requireView().findViewById<Button>(R.id.btn1Totalgoals))
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleFBAll).show(true)
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleBBAll).show(false)

                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleFB).show(true)
                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleBB).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).show(false)

            }
            "2" -> {
                UserUtil.TAG_ANA_PLAYER_FILED = "Points"
                select(requireView().findViewById<Button>(R.id.btn1TotalPoints))
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleFBAll).show(false)
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleBBAll).show(true)

                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleFB).show(false)
                requireView().findViewById<LinearLayout>(R.id.layoutTopTitleBB).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).show(false)

            }
        }
        //賽季
        Logger.d("info 6666666 AnaPlayersFragment 去CALL_onResume getSeasonModel ==SID " + UserUtil.TAG_ANA_SEASON_ID + " ")

        // Season id "0" overrides the list shown above: both lists are hidden and the current
        // kind's no-data view is shown, even if a list was already loaded.
        if (UserUtil.TAG_ANA_SEASON_ID == "0"){
            requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoFB).show(false)
            requireView().findViewById<RecyclerView>(R.id.rvAnaPlayersInfoBB).show(false)
            showPlayerNoData(true)
        }

    }

    /**
     * Clears the selected state of all 21 FB and 16 BB stat buttons, then selects the given one,
     * so it ends up as the only selected button among them. Because clearing comes first, passing
     * the button that is already selected keeps it selected. The selected state is what a
     * state_selected drawable or color selector reacts to.
     */
    private fun select(str:Button){
        requireView().findViewById<Button>(R.id.btn1Totalgoals).isSelected = false
        requireView().findViewById<Button>(R.id.btn2Assists).isSelected = false
        requireView().findViewById<Button>(R.id.btn3Shots).isSelected = false
        requireView().findViewById<Button>(R.id.btn4Shotsontarget).isSelected = false
        requireView().findViewById<Button>(R.id.btn5Offsides).isSelected = false
        requireView().findViewById<Button>(R.id.btn6Passes).isSelected = false
        requireView().findViewById<Button>(R.id.btn7Penalty).isSelected = false
        requireView().findViewById<Button>(R.id.btn8Passesaccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn9Dribble).isSelected = false
        requireView().findViewById<Button>(R.id.btn10Interceptions).isSelected = false
        requireView().findViewById<Button>(R.id.btn11Dribblesucc).isSelected = false
        requireView().findViewById<Button>(R.id.btn12Tackles).isSelected = false
        requireView().findViewById<Button>(R.id.btn13Clearances).isSelected = false
        requireView().findViewById<Button>(R.id.btn14Fouls).isSelected = false
        requireView().findViewById<Button>(R.id.btn15WasFouled).isSelected = false
        requireView().findViewById<Button>(R.id.btn16Redcards).isSelected = false
        requireView().findViewById<Button>(R.id.btn17YellowCards).isSelected = false
        requireView().findViewById<Button>(R.id.btn18Saves).isSelected = false
        requireView().findViewById<Button>(R.id.btn19CrossesAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn20LongBallsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn21Minutesplayed).isSelected = false

        requireView().findViewById<Button>(R.id.btn1TotalPoints).isSelected = false
        requireView().findViewById<Button>(R.id.btn2Rebounds).isSelected = false
        requireView().findViewById<Button>(R.id.btn3Assists).isSelected = false
        requireView().findViewById<Button>(R.id.btn4MinutesPlayED).isSelected = false
        requireView().findViewById<Button>(R.id.btn5TwoPointsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn6TwoPointsScored).isSelected = false
        requireView().findViewById<Button>(R.id.btn7ThreePointsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn8ThreePointsScored).isSelected = false
        requireView().findViewById<Button>(R.id.btn9FreeThrowsAccuracy).isSelected = false
        requireView().findViewById<Button>(R.id.btn10FreeThrowsScored).isSelected = false
        requireView().findViewById<Button>(R.id.btn11OffensiveRebounds).isSelected = false
        requireView().findViewById<Button>(R.id.btn12DefensiveRebounds).isSelected = false
        requireView().findViewById<Button>(R.id.btn13Turnovers).isSelected = false
        requireView().findViewById<Button>(R.id.btn14Steals).isSelected = false
        requireView().findViewById<Button>(R.id.btn15Blocks).isSelected = false
        requireView().findViewById<Button>(R.id.btn16PersonalFouls).isSelected = false

        str.isSelected = true
    }

    /**
     * Wires each stat button to the same three steps in order: store and request the field through
     * callAPIPlayer, call changePageloading, then highlight the button. The highlight happens even
     * when the page type is not "MY_PLAYERS" and callAPIPlayer does nothing. The field strings go
     * into UserUtil.TAG_ANA_PLAYER_FILED unchanged: FB fields start lowercase, BB fields start
     * uppercase, and three BB fields carry a "/court" suffix.
     */
    private fun btnClick(){
        requireView().findViewById<Button>(R.id.btn1Totalgoals).clicks().subscribe{
            callAPIPlayer("goals")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn1Totalgoals))
        }
        requireView().findViewById<Button>(R.id.btn2Assists).clicks().subscribe{
            callAPIPlayer("assists")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn2Assists))
        }
        requireView().findViewById<Button>(R.id.btn3Shots).clicks().subscribe{
            callAPIPlayer("shots")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn3Shots))
        }
        requireView().findViewById<Button>(R.id.btn4Shotsontarget).clicks().subscribe{
            callAPIPlayer("shotsOnTarget")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn4Shotsontarget))
        }
        requireView().findViewById<Button>(R.id.btn5Offsides).clicks().subscribe{
            callAPIPlayer("offsides")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn5Offsides))
        }
        requireView().findViewById<Button>(R.id.btn6Passes).clicks().subscribe{
            callAPIPlayer("passes")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn6Passes))
        }
        requireView().findViewById<Button>(R.id.btn7Penalty).clicks().subscribe{
            callAPIPlayer("penalty")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn7Penalty))
        }
        requireView().findViewById<Button>(R.id.btn8Passesaccuracy).clicks().subscribe{
            callAPIPlayer("passesaccuracy")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn8Passesaccuracy))
        }
        requireView().findViewById<Button>(R.id.btn9Dribble).clicks().subscribe{
            callAPIPlayer("dribble")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn9Dribble))
        }
        requireView().findViewById<Button>(R.id.btn10Interceptions).clicks().subscribe{
            callAPIPlayer("interceptions")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn10Interceptions))
        }
        requireView().findViewById<Button>(R.id.btn11Dribblesucc).clicks().subscribe{
            callAPIPlayer("dribblesucc")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn11Dribblesucc))
        }
        requireView().findViewById<Button>(R.id.btn12Tackles).clicks().subscribe{
            callAPIPlayer("tackles")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn12Tackles))
        }
        requireView().findViewById<Button>(R.id.btn13Clearances).clicks().subscribe{
            callAPIPlayer("clearances")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn13Clearances))
        }

        requireView().findViewById<Button>(R.id.btn14Fouls).clicks().subscribe{
            callAPIPlayer("fouls")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn14Fouls))
        }
        requireView().findViewById<Button>(R.id.btn15WasFouled).clicks().subscribe{
            callAPIPlayer("wasFouled")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn15WasFouled))
        }
        requireView().findViewById<Button>(R.id.btn16Redcards).clicks().subscribe{
            callAPIPlayer("redcards")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn16Redcards))
        }
        requireView().findViewById<Button>(R.id.btn17YellowCards).clicks().subscribe{
            callAPIPlayer("yellowCards")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn17YellowCards))
        }
        requireView().findViewById<Button>(R.id.btn18Saves).clicks().subscribe{
            callAPIPlayer("saves")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn18Saves))
        }
        requireView().findViewById<Button>(R.id.btn19CrossesAccuracy).clicks().subscribe{
            callAPIPlayer("crossesAccuracy")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn19CrossesAccuracy))
        }
        requireView().findViewById<Button>(R.id.btn20LongBallsAccuracy).clicks().subscribe{
            callAPIPlayer("longBallsAccuracy")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn20LongBallsAccuracy))
        }
        requireView().findViewById<Button>(R.id.btn21Minutesplayed).clicks().subscribe{
            callAPIPlayer("minutesPlayed")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn21Minutesplayed))
        }
        // From here on the buttons belong to the BB group; "Points" is also the default onResume
        // sets for kind "2".
        requireView().findViewById<Button>(R.id.btn1TotalPoints).clicks().subscribe{
            callAPIPlayer("Points")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn1TotalPoints))
        }
        requireView().findViewById<Button>(R.id.btn2Rebounds).clicks().subscribe{
            callAPIPlayer("Rebounds")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn2Rebounds))
        }
        requireView().findViewById<Button>(R.id.btn3Assists).clicks().subscribe{
            callAPIPlayer("Assists")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn3Assists))
        }
        requireView().findViewById<Button>(R.id.btn4MinutesPlayED).clicks().subscribe{
            callAPIPlayer("MinutesPlayED")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn4MinutesPlayED))
        }
        requireView().findViewById<Button>(R.id.btn5TwoPointsAccuracy).clicks().subscribe{
            callAPIPlayer("TwoPointsAccuracy")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn5TwoPointsAccuracy))
        }
        requireView().findViewById<Button>(R.id.btn6TwoPointsScored).clicks().subscribe{
            callAPIPlayer("TwoPointsScored/court")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn6TwoPointsScored))
        }
        requireView().findViewById<Button>(R.id.btn7ThreePointsAccuracy).clicks().subscribe{
            callAPIPlayer("ThreePointsAccuracy")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn7ThreePointsAccuracy))
        }
        requireView().findViewById<Button>(R.id.btn8ThreePointsScored).clicks().subscribe{
            callAPIPlayer("ThreePointsScored/court")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn8ThreePointsScored))
        }
        requireView().findViewById<Button>(R.id.btn9FreeThrowsAccuracy).clicks().subscribe{
            callAPIPlayer("FreeThrowsAccuracy")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn9FreeThrowsAccuracy))
        }
        requireView().findViewById<Button>(R.id.btn10FreeThrowsScored).clicks().subscribe{
            callAPIPlayer("FreeThrowsScored/court")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn10FreeThrowsScored))
        }
        requireView().findViewById<Button>(R.id.btn11OffensiveRebounds).clicks().subscribe{
            callAPIPlayer("OffensiveRebounds")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn11OffensiveRebounds))
        }
        requireView().findViewById<Button>(R.id.btn12DefensiveRebounds).clicks().subscribe{
            callAPIPlayer("DefensiveRebounds")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn12DefensiveRebounds))
        }
        requireView().findViewById<Button>(R.id.btn13Turnovers).clicks().subscribe{
            callAPIPlayer("Turnovers")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn13Turnovers))
        }
        requireView().findViewById<Button>(R.id.btn14Steals).clicks().subscribe{
            callAPIPlayer("Steals")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn14Steals))
        }
        requireView().findViewById<Button>(R.id.btn15Blocks).clicks().subscribe{
            callAPIPlayer("Blocks")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn15Blocks))
        }
        requireView().findViewById<Button>(R.id.btn16PersonalFouls).clicks().subscribe{
            callAPIPlayer("PersonalFouls")
            changePageloading()
            select(requireView().findViewById<Button>(R.id.btn16PersonalFouls))
        }
    }

    fun changePageloading(){
    }

    /**
     * Only logs whether the inherited isInit flag is set and starts no request; loading in this
     * class happens in onResume and in the stat button handlers.
     */
    override fun lazyLoad() {
        val s = "AnaPlayersFragment" + (if (isInit) "已经初始并已经显示给用户可以加载数据" else "没有初始化不能加载数据") + ">>>>>>>>>>>>>>>>>>>"
        Logger.d("info 6666666 AnaPlayersFragment ================= lazyLoad ================= " + getTAG() + s)
    }

    /**
     * Only logs; nothing is cancelled or hidden when the page stops being visible.
     */
    override fun stopLoad() {
        Logger.d("info 6666666 AnaPlayersFragment ================= stopLoad ================= 已经对用户不可见，可以停止加载数据")
    }

    /**
     * Every view id looked up through requireView in this class is expected to exist in this
     * layout.
     */
    override fun onResource(): Int = R.layout.fragment_anaplayers

    /**
     * Class handed to the base fragment for its own view model; the data flow in this class goes
     * through MainViewModel instead.
     */
    override fun initViewModel(): Class<AnaPlayersViewModel> = AnaPlayersViewModel::class.java

}
