/*
 * Shows one football match's lineups inside FBRaceInfoActivity: a pitch view with home and away
 * players laid out in rows from a formation string, plus per-team lists of coaches, starters,
 * substitutes and bench players. Team and game IDs come from the host activity in onAttach.
 * initial() then sets up the views, the LiveData observers, the home/away tab clicks and
 * pull-to-refresh, in that order. Each ViewModel result stores its list, sets its dataTag flag,
 * binds its RecyclerView and calls checkView. checkView swaps to a looping Lottie placeholder only
 * when every section has come back empty. Tab clicks re-request the per-team info for the chosen
 * team; the pitch data is fetched again only on setup and on refresh.
 */
package com.bralerio.antsports.view.home.race.football

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.AwayTeamItem
import com.bralerio.antsports.model.home.Bench
import com.bralerio.antsports.model.home.CoachItem
import com.bralerio.antsports.model.home.Formation
import com.bralerio.antsports.model.home.HomeTeamItem
import com.bralerio.antsports.model.home.Starting
import com.bralerio.antsports.model.home.SubstituteItem
import com.bralerio.antsports.util.DensityUtils
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLineUpAwayRvAdapter
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLineUpBenchRvAdapter
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLineUpCoachRvAdapter
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLineUpHomeRvAdapter
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLineUpStartingRvAdapter
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLineUpSubstituteRvAdapter

class FBLineUpFragment :
    BaseHomeViewModelFragment<FBLineUpViewModel>() {

    /**
     * The name of the concrete class, as returned by simpleName.
     */
    override fun getTAG(): String = FBLineUpFragment::class.java.simpleName

    //賽況動畫是否顯示中
    @get:JvmName("getTag_2")
    var tag: Boolean = false
    /**
     * Both team lists come from the lineup LiveData. adapterA and adapterH split them into pitch
     * rows by comparing each entry's rankY with the row strings "1" to "5".
     */
    var mLiveDataFBLineUpAwayTeam: List<AwayTeamItem> = ArrayList()
    var mLiveDataFBLineUpHomeTeam: List<HomeTeamItem> = ArrayList()
    /**
     * checkView reads this list directly and treats an empty list as a missing coach section,
     * whatever dataTagCoach holds.
     */
    var mFBLineUpInfoCoach: List<CoachItem> = emptyList()
    var mFBLineUpInfoStarting: List<Starting> = emptyList()
    var mFBLineUpInfoSubstitute: List<SubstituteItem> = emptyList()
    var mFBLineUpInfoBench: List<Bench> = emptyList()
    /**
     * Holds homeFormation and awayFormation as dash-separated numbers. setViewH and setViewA split
     * them to choose how many rows to fill and how many columns each row gets.
     */
    var formation: Formation = Formation()
    /**
     * The dataTag flags start true, so the checkView call at setup cannot show the placeholder
     * before any result arrives. Each observer then sets its own flag from whether its list is
     * empty.
     */
    var dataTagLineUp: Boolean = true
    var dataTagCoach: Boolean = true
    /**
     * String form of the coaches whose name is non-empty. It is rebuilt on each non-empty coach
     * result.
     */
    var dataTagCoachS: String = ""
    var dataTagStarting: Boolean = true
    var dataTagSubstitute: Boolean = true
    var dataTagBench: Boolean = true
    /**
     * These are set in onAttach from the host activity. initView and the click and refresh
     * handlers read them, so reading them before onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myGetStringGameID: String
    lateinit var mGetStringHomeTeamID: String
    lateinit var mGetStringAwayTeamID: String
    lateinit var mGetStringHomeTeamName: String
    lateinit var mGetStringAwayTeamName: String

    /**
     * Root of the included race-animation layout, found in initView. It is null until then, so the
     * ?. calls in setAniRace do nothing before initView runs.
     */
    var icRace: View? = null

    override fun onResource(): Int = R.layout.fragment_line_up_fb

    override fun initViewModel(): Class<FBLineUpViewModel> =
        FBLineUpViewModel::class.java

    /**
     * The cast throws ClassCastException if the fragment is attached to any other host. Each
     * getter result is turned into a String with toString() before it is stored.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 將activity轉型為FBRaceInfoActivity，再透過fun取出資料
        val activity = context as FBRaceInfoActivity
        this.mGetStringHomeTeamID = activity.getFBStringHomeTeamID().toString()
        this.mGetStringAwayTeamID = activity.getFBStringAwayTeamID().toString()
        this.mGetStringHomeTeamName = activity.getFBStringHomeTeamName().toString()
        this.mGetStringAwayTeamName = activity.getFBStringAwayTeamName().toString()
        this.myGetStringGameID = activity.getFBStringGameID().toString()
    }

    companion object {
        @JvmStatic
        fun newInstance() = FBLineUpFragment()
    }

    /**
     * initView hides the sections and sends the first requests before the observers are
     * registered. LiveData still delivers a value that was already set when observe is called, so
     * an early result is not lost.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView()
        liveDataObserver()
        btnClick()
        swipeToRefresh()
    }

    override fun lazyLoad() {
    }

    // 下拉刷新
    private fun swipeToRefresh() {
        // The same refresh layout is looked up three times. Colors and the listener are set on it
        // once, at setup.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB).setColorSchemeColors(
            Color.parseColor("#ff8933"),
            Color.parseColor("#ff8933")
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB)
            .setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))

        // On refresh, after 300 ms, the placeholder is hidden and the pitch data and the home
        // team's info are requested again. The tab colors go back to home because the info request
        // is always for the home team.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB).setOnRefreshListener {
            Handler().postDelayed({
                // The delayed task can run after the view is destroyed. requireView would then
                // throw IllegalStateException, so the task returns early.
                if (view == null) return@postDelayed
                setAniRace(false)//隱藏賽馬燈
                viewModel.getFBLineUpModel(myGetStringGameID)
                viewModel.getFBLineUpInfoModel(myGetStringGameID, mGetStringHomeTeamID)//直接進入的是顯示主場的資料
                setSelectedColor(requireView().findViewById<RelativeLayout>(R.id.reHomeName)!!)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLineUpPlayerFB).isRefreshing =
                    false
            }, 300)
        }
    }

    //設定滑鼠點擊監聽
    private fun btnClick() {
        //滑鼠點擊按鈕
        requireView().findViewById<RelativeLayout>(R.id.reHomeName).clicks()
            .subscribe() {
                // buttonSelected changes the views' selected state, and setSelectedColor changes
                // their backgrounds and text colors. The two calls touch different properties of
                // the tabs.
                buttonSelected(TEAMTAG.HOME)
                setSelectedColor(requireView().findViewById<RelativeLayout>(R.id.reHomeName)!!)
                viewModel.getFBLineUpInfoModel(myGetStringGameID, mGetStringHomeTeamID)
            }
        //客場
        requireView().findViewById<RelativeLayout>(R.id.reAwayName).clicks()
            .subscribe() {
                buttonSelected(TEAMTAG.AWAY)
                setSelectedColor(requireView().findViewById<RelativeLayout>(R.id.reAwayName)!!)
                // Same steps as the home tab, but the info request uses the away team ID.
                viewModel.getFBLineUpInfoModel(myGetStringGameID, mGetStringAwayTeamID)
            }
    }

    //初始化
    private fun initView() {
        // Every data section is hidden first, so nothing shows until its observer reports data.
        initCloseView()//初始化隱藏畫面

        // The second lookup starts at the view just found, and findViewById matches the view
        // itself when its id is ic_race. The cast throws if no such view exists.
        icRace = requireView().findViewById<View>(R.id.ic_race).findViewById<View>(R.id.ic_race) as View
        requireView().findViewById<TextView>(R.id.tvHomeTeamName).text = mGetStringHomeTeamName
        requireView().findViewById<TextView>(R.id.tvAwayTeamName).text = mGetStringAwayTeamName
        requireView().findViewById<TextView>(R.id.tvHomeName).text = mGetStringHomeTeamName
        requireView().findViewById<TextView>(R.id.tvAwayName).text = mGetStringAwayTeamName
        // Both requests go out at once, and the info is for the home team, which is the tab shown
        // by default.
        viewModel.getFBLineUpModel(myGetStringGameID)
        viewModel.getFBLineUpInfoModel(myGetStringGameID, mGetStringHomeTeamID)//直接進入的是顯示主場的資料
    }

    /**
     * Shows or hides the placeholder by resizing ll_race and passing b to show on icRace, and
     * records the state in tag for onHiddenChanged. With b true, the container gets 390 by 480 dp
     * through DensityUtils.dip2px. With b false, its height becomes 0 dp so it takes no vertical
     * space, while the width stays 390 dp.
     */
    fun setAniRace(b: Boolean) {
        if (b) {
            var params = requireView().findViewById<LinearLayout>(R.id.ll_race).getLayoutParams()
            params!!.width = DensityUtils.dip2px(context, 390f)
            params!!.height = DensityUtils.dip2px(context, 480f)
            requireView().findViewById<LinearLayout>(R.id.ll_race).setLayoutParams(params)

            icRace?.show(b)
            icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
            icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
            // INFINITE makes the Lottie animation repeat until it is hidden or stopped.
            icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.repeatCount = LottieDrawable.INFINITE
            tag = true
        } else {
            var params = requireView().findViewById<LinearLayout>(R.id.ll_race).getLayoutParams()
            params!!.width = DensityUtils.dip2px(context, 390f)
            params!!.height = DensityUtils.dip2px(context, 0f)
            requireView().findViewById<LinearLayout>(R.id.ll_race).setLayoutParams(params)

            icRace?.show(b)
            tag = false
        }
    }

    override fun stopLoad() {
    }

    /**
     * When the fragment is shown again while tag is true, setAniRace(true) reapplies the size and
     * restarts the animation. tag is then cleared, so showing the fragment again without another
     * setAniRace(true) call does not replay it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden && tag) {
            if (tag) {
                setAniRace(true)
            } else {
                setAniRace(false)
            }
            tag = false
        }
    }

    //資料
    private fun liveDataObserver() {
        // For a non-empty list, the adapter is bound and checkView is called, which then takes its
        // non-empty branch. For an empty list, the coach section is hidden and checkView may
        // switch to the placeholder.
        viewModel.getFBCoachLiveData.observe(this, {
            mFBLineUpInfoCoach = it
            if (it.isNotEmpty()) {
                // Coaches with an empty coachName are left out of the string. The adapter still
                // gets the full list.
                val namedCoaches = mFBLineUpInfoCoach.filter { it.coachName != "" }
                dataTagCoachS = namedCoaches.toString()
                dataTagCoach = true
                adapterCoach()
                checkView()

                // llayoutTitle is shared by all four sections, so any section with data shows it.
                requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
                requireView().findViewById<LinearLayout>(R.id.llayout4).show(true)
                requireView().findViewById<RecyclerView>(R.id.rvCardCoach).show(true)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llayout4).show(false)
                requireView().findViewById<RecyclerView>(R.id.rvCardCoach).show(false)
                dataTagCoach = false

                checkView()
            }
        })

        viewModel.run {
            // Same flow as the coach observer, but here dataTagStarting decides what checkView
            // sees.
            getFBStartingLiveData.observe(this@FBLineUpFragment, {
                mFBLineUpInfoStarting = it
                if (it.isNotEmpty()) {

                    dataTagStarting = true
                    adapterStarting()
                    checkView()

                    requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
                    requireView().findViewById<LinearLayout>(R.id.llayout6).show(true)
                    requireView().findViewById<RecyclerView>(R.id.rvCardStarting).show(true)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llayout6).show(false)
                    requireView().findViewById<RecyclerView>(R.id.rvCardStarting).show(false)
                    dataTagStarting = false

                    checkView()
                }
            })
        }

        viewModel.run {
            getFBSubstituteLiveData.observe(this@FBLineUpFragment, {
                mFBLineUpInfoSubstitute = it
                if (it.isNotEmpty()) {
                    dataTagSubstitute = true
                    adapterSubstitute()
                    checkView()

                    requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
                    // Unlike the other sections, this branch also passes true to show for
                    // tvHomeTeamName.
                    requireView().findViewById<TextView>(R.id.tvHomeTeamName).show(true)
                    requireView().findViewById<LinearLayout>(R.id.llayout8).show(true)
                    requireView().findViewById<RecyclerView>(R.id.rvCardSubstitute).show(true)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llayout8).show(false)
                    requireView().findViewById<RecyclerView>(R.id.rvCardSubstitute).show(false)
                    dataTagSubstitute = false

                    checkView()
                }
            })
        }

        viewModel.run {
            // The bench observer follows the same flow, with dataTagBench and the llayout10
            // section.
            getFBBenchLiveData.observe(this@FBLineUpFragment, {
                mFBLineUpInfoBench = it
                if (it.isNotEmpty()) {
                    dataTagBench = true
                    adapterBench()
                    checkView()

                    requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
                    requireView().findViewById<LinearLayout>(R.id.llayout10).show(true)
                    requireView().findViewById<RecyclerView>(R.id.rvCardBench).show(true)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llayout10).show(false)
                    requireView().findViewById<RecyclerView>(R.id.rvCardBench).show(false)
                    dataTagBench = false

                    checkView()
                }
            })
        }

        viewModel.run {
            // The pitch is drawn only when both teams have players. Otherwise only dataTagLineUp
            // is cleared, and the pitch views keep their current state, which after initView is
            // hidden.
            getFBLineUplLiveData.observe(this@FBLineUpFragment, {
                mLiveDataFBLineUpHomeTeam = it.homeTeam
                mLiveDataFBLineUpAwayTeam = it.awayTeam
                formation = it.formation
                if (mLiveDataFBLineUpHomeTeam.isNotEmpty() && mLiveDataFBLineUpAwayTeam.isNotEmpty()) {
                    dataTagLineUp = true
                    requireView().findViewById<ConstraintLayout>(R.id.cLineupFb).show(true)
                    requireView().findViewById<RelativeLayout>(R.id.reAwayTeamName).show(true)
                    requireView().findViewById<RelativeLayout>(R.id.reHomeTeamName).show(true)
                    // setViewH runs before setViewA. If setViewA finds no usable away data, it
                    // hides both team headers and the pitch even though the home rows were already
                    // filled.
                    setViewH()
                    setViewA()
                    checkView()
                } else {
                    dataTagLineUp = false//使賽況開啟狀態
                    checkView()
                }
            })
        }

        // This call runs with every flag still at its default of true, so it only hides the
        // placeholder.
        checkView()
    }

    /**
     * This decides between the placeholder animation and the data sections. It is called after
     * each result and once at setup.
     */
    private fun checkView() {
        // Example: the lineup is missing, there are no coaches, and the starting, substitute and
        // bench observers each reported an empty list. All five conditions hold, so every section
        // is hidden, the shared title is shown and the placeholder plays. If any one list has
        // data, the else branch hides the placeholder. A list whose observer has not fired yet
        // keeps its flag true, which blocks the placeholder.
        if (dataTagLineUp == false && mFBLineUpInfoCoach.isEmpty() && dataTagStarting == false
            && dataTagSubstitute == false && dataTagBench == false
        ) {

            initCloseView()
            requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(true)
            setAniRace(true)
        } else {
            setAniRace(false)
        }
    }

    //教練
    private fun adapterCoach() {
        // A new layout manager and adapter are created on every result instead of updating the old
        // adapter. The adapter receives the field's current list.
        requireView().findViewById<RecyclerView>(R.id.rvCardCoach).let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            rv.adapter = FBLineUpCoachRvAdapter(rv.context, mFBLineUpInfoCoach)
        }
    }

    //先發
    private fun adapterStarting() {
        requireView().findViewById<RecyclerView>(R.id.rvCardStarting).let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            rv.adapter = FBLineUpStartingRvAdapter(rv.context, mFBLineUpInfoStarting)
        }
    }

    //替補
    private fun adapterSubstitute() {
        requireView().findViewById<RecyclerView>(R.id.rvCardSubstitute).let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            rv.adapter = FBLineUpSubstituteRvAdapter(rv.context, mFBLineUpInfoSubstitute)
        }
    }

    //傷停
    private fun adapterBench() {
        requireView().findViewById<RecyclerView>(R.id.rvCardBench).let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            rv.adapter = FBLineUpBenchRvAdapter(rv.context, mFBLineUpInfoBench)
        }
    }

    /**
     * Lays out the away half of the pitch from formation.awayFormation. Row 1 always gets one
     * column, and each dash-separated number gives the column count of the next row. For example,
     * "4-4-2" splits into three parts, fills rows 2 to 4 with 4, 4 and 2 columns, and hides row 5,
     * while "4-2-3-1" fills rows 2 to 5. Any other part count hides the pitch.
     */
    private fun setViewA() {
        if (formation.awayFormation.isNotEmpty()) {//有資料的狀況下
            var rankX: List<AwayTeamItem>
            // If no away player has rankY "2", the data is treated as unusable, and both team
            // headers and the whole pitch are hidden, not only the away half.
            rankX = mLiveDataFBLineUpAwayTeam.filter { it.rankY == "2"}//此方式回傳的如果沒有資料會回傳一個空列表
            if ((rankX.toMutableList()).isEmpty()) {
                Logger.d("info 6666666 FBLineUpFragment 關場地 == 關場地222")
                requireView().findViewById<RelativeLayout>(R.id.reHomeTeamName).show(false)
                requireView().findViewById<RelativeLayout>(R.id.reAwayTeamName).show(false)
                requireView().findViewById<LinearLayout>(R.id.lllineupfb).show(false)
                requireView().findViewById<ConstraintLayout>(R.id.cLineupFb).show(false)
            } else {
                requireView().findViewById<TextView>(R.id.tvAwayFormation).text =
                    "陣型: ${formation.awayFormation}"
                // toInt throws NumberFormatException on a non-numeric part. A part of 0 reaches
                // GridLayoutManager as a span count below 1, which it rejects with
                // IllegalArgumentException.
                var getDatafoot = formation.awayFormation.split("-")

                when (getDatafoot.size) {
                    4 -> {
                        var rv1 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA1)
                        adapterA(1, rv1, "1")
                        var rv2 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA2)
                        adapterA(getDatafoot[0].toInt(), rv2, "2")
                        var rv3 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA3)
                        adapterA(getDatafoot[1].toInt(), rv3, "3")
                        var rv4 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA4)
                        adapterA(getDatafoot[2].toInt(), rv4, "4")
                        var rv5 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA5)
                        adapterA(getDatafoot[3].toInt(), rv5, "5")
                    }
                    3 -> {
                        var rv1 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA1)
                        adapterA(1, rv1, "1")
                        var rv2 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA2)
                        adapterA(getDatafoot[0].toInt(), rv2, "2")
                        var rv3 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA3)
                        adapterA(getDatafoot[1].toInt(), rv3, "3")
                        var rv4 = requireView().findViewById<RecyclerView>(R.id.rvLineUpA4)
                        adapterA(getDatafoot[2].toInt(), rv4, "4")
                        // A three-part formation fills only rows 1 to 4, so the fifth away row is
                        // hidden.
                        requireView().findViewById<RecyclerView>(R.id.rvLineUpA5).show(false)
                    }
                    else -> {
                        Logger.d("info 6666666 FBLineUpFragment 關場地 == 關場地111")
                        requireView().findViewById<LinearLayout>(R.id.lllineupfb).show(false)
                        requireView().findViewById<ConstraintLayout>(R.id.cLineupFb).show(false)
                    }

                }
            }
        } else {//沒有資料的狀況下
            Logger.d("info 6666666 FBLineUpFragment 關場地 == 關場地333")
            requireView().findViewById<RelativeLayout>(R.id.reHomeTeamName).show(false)
            requireView().findViewById<RelativeLayout>(R.id.reAwayTeamName).show(false)
            requireView().findViewById<LinearLayout>(R.id.lllineupfb).show(false)
            requireView().findViewById<ConstraintLayout>(R.id.cLineupFb).show(false)
        }
    }

    /**
     * Uses the same row mapping as setViewA for the home half, without the rankY "2" check. An
     * unsupported part count hides only lllineupfb, and an empty home formation hides both headers
     * and the pitch.
     */
    private fun setViewH() {
        if (formation.homeFormation.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvHomeFormation).text =
                "陣型: ${formation.homeFormation}"
            var getDatafoot = formation.homeFormation.split("-")

            when (getDatafoot.size) {
                4 -> {
                    var rv1 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH1)
                    adapterH(1, rv1, "1")
                    var rv2 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH2)
                    adapterH(getDatafoot[0].toInt(), rv2, "2")
                    var rv3 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH3)
                    adapterH(getDatafoot[1].toInt(), rv3, "3")
                    var rv4 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH4)
                    adapterH(getDatafoot[2].toInt(), rv4, "4")
                    var rv5 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH5)
                    adapterH(getDatafoot[3].toInt(), rv5, "5")
                }
                3 -> {
                    var rv1 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH1)
                    adapterH(1, rv1, "1")
                    var rv2 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH2)
                    adapterH(getDatafoot[0].toInt(), rv2, "2")
                    var rv3 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH3)
                    adapterH(getDatafoot[1].toInt(), rv3, "3")
                    var rv4 = requireView().findViewById<RecyclerView>(R.id.rvLineUpH4)
                    adapterH(getDatafoot[2].toInt(), rv4, "4")
                    requireView().findViewById<RecyclerView>(R.id.rvLineUpH5).show(false)
                }
                else -> {
                    requireView().findViewById<LinearLayout>(R.id.lllineupfb).show(false)
                }

            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.reHomeTeamName).show(false)
            requireView().findViewById<RelativeLayout>(R.id.reHomeTeamName).show(false)
            requireView().findViewById<RelativeLayout>(R.id.reAwayTeamName).show(false)
            requireView().findViewById<LinearLayout>(R.id.lllineupfb).show(false)
            requireView().findViewById<ConstraintLayout>(R.id.cLineupFb).show(false)
        }
    }

    //客場 球員
    private fun adapterA(count: Int, rv: RecyclerView, s: String) {
        // count becomes the grid's column count. If more players share this rankY than count
        // allows, they wrap onto further lines; for example, 5 players with rankY "3" in a
        // 4-column row take two lines.
        rv.layoutManager = GridLayoutManager(context, count, GridLayoutManager.VERTICAL, false)
        rv.setHasFixedSize(true)
        // Scrolling is turned off so the row moves with the outer page instead of scrolling on its
        // own.
        rv.isNestedScrollingEnabled = false //不再跟隨滑動
        // Keeps only the away players whose rankY equals the row string s, such as "2" for the
        // first row after row 1.
        var rankY = mLiveDataFBLineUpAwayTeam.filter { it.rankY == s }
        rankY = rankY.toMutableList()
        rv.adapter = FBLineUpAwayRvAdapter(rv.context, rankY)
    }

    //主場 球員
    private fun adapterH(count: Int, rv: RecyclerView, s: String) {
        rv.layoutManager = GridLayoutManager(context, count, GridLayoutManager.VERTICAL, false)
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = false //不再跟隨滑動
        // Same filtering as adapterA, applied to the home team list.
        var rankY = mLiveDataFBLineUpHomeTeam.filter { it.rankY == s }
        rankY = rankY.toMutableList()
        rv.adapter = FBLineUpHomeRvAdapter(rv.context, rankY)

    }

    //選擇時的顏色
    private fun setSelectedColor(r: RelativeLayout) {
        // The when compares r by equality with freshly looked-up views. View does not override
        // equals, so only those two layout instances match, and any other layout leaves the colors
        // unchanged.
        when (r) {
            requireView().findViewById<RelativeLayout>(R.id.reHomeName) -> {
                requireView().findViewById<RelativeLayout>(R.id.reHomeName)
                    .setBackgroundResource(R.drawable.ic_race_live_selected_l)
                requireView().findViewById<TextView>(R.id.tvHomeName)
                    .setTextColor(resources.getColor(R.color.color_white))
                requireView().findViewById<RelativeLayout>(R.id.reAwayName)
                    .setBackgroundResource(R.drawable.ic_race_live_unselected_r)
                requireView().findViewById<TextView>(R.id.tvAwayName)
                    .setTextColor(resources.getColor(R.color.color_c8cdd3))
            }
            requireView().findViewById<RelativeLayout>(R.id.reAwayName) -> {
                requireView().findViewById<RelativeLayout>(R.id.reAwayName)
                    .setBackgroundResource(R.drawable.ic_race_live_selected_r)
                requireView().findViewById<TextView>(R.id.tvAwayName)
                    .setTextColor(resources.getColor(R.color.color_white))
                requireView().findViewById<RelativeLayout>(R.id.reHomeName)
                    .setBackgroundResource(R.drawable.ic_race_live_unselected_l)
                requireView().findViewById<TextView>(R.id.tvHomeName)
                    .setTextColor(resources.getColor(R.color.color_c8cdd3))
            }
        }
    }

    //球隊標籤
    enum class TEAMTAG(val string: String) {
        /**
         * The constructor string repeats each constant's name.
         */
        HOME("HOME"),
        AWAY("AWAY")
    }

    //按鈕選取
    private fun buttonSelected(tag: TEAMTAG) {
        // Clearing both tabs first leaves exactly one of them selected.
        clearButtonSelected()
        when (tag) {
            TEAMTAG.HOME -> requireView().findViewById<RelativeLayout>(R.id.reHomeName)
                .setSelected(true)
            TEAMTAG.AWAY -> requireView().findViewById<RelativeLayout>(R.id.reAwayName)
                .setSelected(true)
        }
    }

    private fun clearButtonSelected() {
        requireView().findViewById<RelativeLayout>(R.id.reHomeName).setSelected(false)
        requireView().findViewById<RelativeLayout>(R.id.reAwayName).setSelected(false)
    }

    //隱藏畫面
    private fun initCloseView() {
        // Hides the pitch, both team headers, the shared title and every section header and list.
        // Afterwards the observers show sections one by one as data arrives, while checkView's
        // empty path shows only the title before it starts the placeholder.
        requireView().findViewById<RelativeLayout>(R.id.reHomeTeamName).show(false)
        requireView().findViewById<ConstraintLayout>(R.id.cLineupFb).show(false)
        requireView().findViewById<RelativeLayout>(R.id.reAwayTeamName).show(false)
        requireView().findViewById<LinearLayout>(R.id.llayoutTitle).show(false)
        requireView().findViewById<LinearLayout>(R.id.llayout4).show(false)
        requireView().findViewById<RecyclerView>(R.id.rvCardCoach).show(false)
        requireView().findViewById<LinearLayout>(R.id.llayout6).show(false)
        requireView().findViewById<RecyclerView>(R.id.rvCardStarting).show(false)
        requireView().findViewById<LinearLayout>(R.id.llayout8).show(false)
        requireView().findViewById<RecyclerView>(R.id.rvCardSubstitute).show(false)
        requireView().findViewById<LinearLayout>(R.id.llayout10).show(false)
        requireView().findViewById<RecyclerView>(R.id.rvCardBench).show(false)

    }

}
