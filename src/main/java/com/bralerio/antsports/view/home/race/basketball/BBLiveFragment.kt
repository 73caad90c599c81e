/*
 * Shows a live basketball match: team names and logos, a per-quarter score table parsed from
 * comma-separated strings, paired home/away stat bars, and play-by-play cards split across four
 * lists by period. onAttach copies every match value from the host activity into the lateinit
 * fields, so it must run before initial reads them. initial then hides the data sections, fills
 * the header, requests cards and stats from the view model and registers observers. Each observer
 * stores its value in a field and redraws: stats go through gameAnalysis and cards go through
 * adapter. Pull-to-refresh repeats both requests.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.BBLiveCardVoData
import com.bralerio.antsports.model.home.BBLiveStatsVoData
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLiveCardRvAdapter

/**
 * The host must be a BBRaceInfoActivity, because onAttach casts its context and throws
 * ClassCastException for any other activity.
 */
class BBLiveFragment : BaseHomeViewModelFragment<BBLiveViewModel>() {

    private val TAG = "BBLiveFragment"
    /**
     * Returns the same tag that prefixes each Logger.d call in gameAnalysis.
     */
    override fun getTAG(): String = TAG

    //傳值（BBRaceInfoActivity)
    lateinit var myGetStringHomeTeamID: String
    lateinit var myGetStringAwayTeamID: String
    lateinit var myGetStringHomeTeamName: String
    lateinit var myGetStringAwayTeamName: String
    lateinit var myGetStringGameID: String
    /**
     * Both score strings are comma-separated per-period values. initView splits them and reads
     * indexes 0 to 4, so a string with fewer than five parts or a non-integer part throws while
     * the view is built.
     */
    lateinit var myGetBBStringHomeScores: String
    lateinit var myGetBBStringAwayScores: String
    /**
     * Logo URLs. An empty string makes initView show the default icon instead, and both values are
     * passed to every card adapter.
     */
    lateinit var myGetBBStringHomeLogo: String
    lateinit var myGetBBStringAwayLogo: String
    /**
     * The round label drives two things: the zero-masking of the score table in initView and which
     * title rows and card lists adapter() shows.
     */
    lateinit var myGetBBStringRoundNameGame: String
    /**
     * Set by the check observer. While true, gameAnalysis only greys the home bars and leaves the
     * numbers and maxima as they were.
     */
    var mGetBBliveStatsCheck: Boolean = false

    /**
     * adapter() reassigns these four period labels on every call before matching them against each
     * card's period, so their starting values are never read.
     */
    lateinit var period1: String
    lateinit var period2: String
    lateinit var period3: String
    lateinit var period4: String

    /**
     * The latest stats emission. It starts as a default instance until the view model delivers
     * one.
     */
    var mLiveDataBBLiveStats = BBLiveStatsVoData()//LiveData BBStats

    /**
     * The latest card list. adapter() runs only when this is non-empty.
     */
    var mLiveDataBBLiveCard: List<BBLiveCardVoData> = emptyList()//LiveData BBCard

    companion object {
        // Takes no arguments because all match data arrives from the host activity in onAttach.
        @JvmStatic
        fun newInstance(): BBLiveFragment {
            return BBLiveFragment()
        }
    }

    override fun onResource(): Int = R.layout.fragment_live_bb

    /**
     * The base class uses this class to obtain the viewModel used below.
     */
    override fun initViewModel(): Class<BBLiveViewModel> = BBLiveViewModel::class.java

    /**
     * initView runs first because it hides the sections that the observers reveal and it fires the
     * two requests; the observers registered afterwards receive the results.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView()
        liveDataObserver()
        swipeToRefresh()
    }

    /**
     * Sets up the pull-to-refresh colours and re-requests cards and stats for the same game id on
     * each pull.
     */
    private fun swipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLiveBB).setColorSchemeColors (
            Color.parseColor("#ff8933"),
            Color.parseColor("#ff8933"),
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLiveBB).setProgressBackgroundColorSchemeColor(
            Color.parseColor("#ffffff")
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLiveBB).setOnRefreshListener {
            // Work is delayed by 300 ms. The fragment's view can be gone by then, so the block
            // exits early when view is null. The spinner is cleared right after the requests are
            // issued, not when their data arrives.
            Handler().postDelayed({
                val root = view ?: return@postDelayed
                viewModel.getBBLiveCardModel(myGetStringGameID)
                viewModel.getBBLiveStatsModel(myGetStringGameID)
                root.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshLiveBB).isRefreshing = false
            }, 300)
        }
    }


    /**
     * Inflates the same layout that onResource names, without attaching it to the container. Each
     * requireView() lookup in the helpers below searches this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_live_bb, container, false)
    }

    /**
     * onAttach precedes view creation in the fragment lifecycle, so every lateinit field here is
     * assigned before initView and liveDataObserver read it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws for any other host; after it, context is smart-cast so the getters
        // below can be called.
        context as BBRaceInfoActivity
        //接收BBRaceInfoActivity傳送過來的值
        myGetStringHomeTeamID = context.getBBStringHomeTeamID().toString()
        myGetStringAwayTeamID = context.getBBStringAwayTeamID().toString()
        myGetStringHomeTeamName = context.getBBStringHomeTeamName().toString()
        myGetStringAwayTeamName = context.getBBStringAwayTeamName().toString()
        myGetStringGameID = context.getBBStringGameID().toString()
        myGetBBStringHomeScores = context.getBBStringHomeScores().toString()
        myGetBBStringAwayScores = context.getBBStringAwayScores().toString()
        myGetBBStringHomeLogo = context.getBBStringHomeLogo().toString()
        myGetBBStringAwayLogo = context.getBBStringAwayLogo().toString()
        myGetBBStringRoundNameGame = context.getBBStringRoundNameGame().toString()
    }

    //LiveData
    @SuppressLint("SetTextI18n")
    private fun liveDataObserver() {
        //顯示隊名
        requireView().findViewById<TextView>(R.id.tvAwayTeamName).text = myGetStringAwayTeamName
        requireView().findViewById<TextView>(R.id.tvHomeTeamName).text = myGetStringHomeTeamName

        //BBliveStats 檢查
        viewModel.getBBliveStatsLiveDataCheck.observe(this) {
            mGetBBliveStatsCheck = it
            requireView().findViewById<RelativeLayout>(R.id.rvScores).show(true)
            requireView().findViewById<LinearLayout>(R.id.rvtvdataName).show(true)
            requireView().findViewById<LinearLayout>(R.id.llayout1).show(true)
            requireView().findViewById<LinearLayout>(R.id.llayout2).show(true)
            gameAnalysis()
        }

        //BBliveStats
        viewModel.getBBLiveStatslLiveData.observe(this) {
            mLiveDataBBLiveStats = it
            requireView().findViewById<RelativeLayout>(R.id.rvScores).show(true)
            requireView().findViewById<LinearLayout>(R.id.rvtvdataName).show(true)
            requireView().findViewById<LinearLayout>(R.id.llayout1).show(true)
            requireView().findViewById<LinearLayout>(R.id.llayout2).show(true)
            gameAnalysis()
        }

        //BBLiveCard
        viewModel.getBBLiveCardlLiveData.observe(this) {
            mLiveDataBBLiveCard = it
            if (mLiveDataBBLiveCard.isNotEmpty()) {
                adapter()
            }
        }
    }

    //顯示設定
    private fun initView() {

        initCloseView()

        //顯示主隊圖片
        if (myGetBBStringHomeLogo.isNotEmpty()) {
            UrlImageViewHelper.setUrlDrawable(requireView().findViewById<ImageView>(R.id.icHome), myGetBBStringHomeLogo)
        } else {
            requireView().findViewById<ImageView>(R.id.icHome).setBackgroundResource(R.drawable.ic_icon_default)
        }

        //顯示客隊圖片
        if (myGetBBStringAwayLogo.isNotEmpty()) {
            UrlImageViewHelper.setUrlDrawable(requireView().findViewById<ImageView>(R.id.icAway), myGetBBStringAwayLogo)
        } else {
            requireView().findViewById<ImageView>(R.id.icAway).setBackgroundResource(R.drawable.ic_icon_default)
        }

        //顯示主隊名稱
        requireView().findViewById<TextView>(R.id.tvHomeTeamName).text = myGetStringHomeTeamName
        //顯示客隊名稱
        requireView().findViewById<TextView>(R.id.tvAwayTeamName).text = myGetStringAwayTeamName

        // The score table is filled only when the round label differs from the not-started label;
        // otherwise its cells keep their layout defaults.
        if (myGetBBStringRoundNameGame != "未开赛"){
            // Example: home "10,12,0,0,0" with the round at the second-quarter label shows 10, 12,
            // "-", "-" and a total of 22. A zero shows as "0" only in the cell of the quarter
            // named by the round label; every other zero shows "-". Index 4 is never shown alone
            // and only adds into the total. The trim calls allow spaces after commas.
            val getBBHome = myGetBBStringHomeScores.split(",")
            val getBBAway = myGetBBStringAwayScores.split(",")
            //顯示主隊傳入的Scores
            requireView().findViewById<TextView>(R.id.tvSpH0).text = if (Integer.parseInt(getBBHome[0].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第一节") "-" else Integer.parseInt(getBBHome[0].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpH1).text = if (Integer.parseInt(getBBHome[1].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第二节") "-" else Integer.parseInt(getBBHome[1].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpH2).text = if (Integer.parseInt(getBBHome[2].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第三节") "-" else Integer.parseInt(getBBHome[2].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpH3).text = if (Integer.parseInt(getBBHome[3].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第四节") "-" else Integer.parseInt(getBBHome[3].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpHT).text = (Integer.parseInt(getBBHome[0].trim().toString()) + Integer.parseInt(getBBHome[1].trim().toString()) + Integer.parseInt(getBBHome[2].trim().toString()) + Integer.parseInt(getBBHome[3].trim().toString()) + Integer.parseInt(getBBHome[4].trim().toString())).toString()
            //顯示客隊傳入的Scores
            requireView().findViewById<TextView>(R.id.tvSpA0).text = if (Integer.parseInt(getBBAway[0].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第一节") "-" else Integer.parseInt(getBBAway[0].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpA1).text = if (Integer.parseInt(getBBAway[1].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第二节") "-" else Integer.parseInt(getBBAway[1].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpA2).text = if (Integer.parseInt(getBBAway[2].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第三节") "-" else Integer.parseInt(getBBAway[2].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpA3).text = if (Integer.parseInt(getBBAway[3].trim().toString()) == 0 && myGetBBStringRoundNameGame != "第四节") "-" else Integer.parseInt(getBBAway[3].trim().toString()).toString()
            requireView().findViewById<TextView>(R.id.tvSpAT).text = (Integer.parseInt(getBBAway[0].trim().toString()) + Integer.parseInt(getBBAway[1].trim().toString()) + Integer.parseInt(getBBAway[2].trim().toString()) + Integer.parseInt(getBBAway[3].trim().toString()) + Integer.parseInt(getBBAway[4].trim().toString())).toString()
        }

        // Both requests are issued after the header is filled. Their results reach this fragment
        // only through the observers registered in liveDataObserver.
        viewModel.getBBLiveCardModel(myGetStringGameID)
        viewModel.getBBLiveStatsModel(myGetStringGameID)

        //設定 SeekBar 不能拖動
        requireView().findViewById<SeekBar>(R.id.sbHome3Points).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbHome2Points).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbHomeFoul).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbAway3Points).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbAway2Points).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrow).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrowPercentage).setOnTouchListener { _, _ -> true }
        requireView().findViewById<SeekBar>(R.id.sbAwayFoul).setOnTouchListener { _, _ -> true }
    }

    @SuppressLint("SetTextI18n")
    private fun gameAnalysis() {
        // In check mode only the five home bars are tinted grey. The away bars and all text are
        // left unchanged.
        if (mGetBBliveStatsCheck){
            requireView().findViewById<SeekBar>(R.id.sbHome3Points).progressDrawable
                .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
            requireView().findViewById<SeekBar>(R.id.sbHome2Points).progressDrawable
                .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
            requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).progressDrawable
                .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
            requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).progressDrawable
                .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
            requireView().findViewById<SeekBar>(R.id.sbHomeFoul).progressDrawable
                .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
        }else{
            //顯示數據
            requireView().findViewById<TextView>(R.id.tvHome2Points).text = mLiveDataBBLiveStats.home2Points
            requireView().findViewById<TextView>(R.id.tvHome3Points).text = mLiveDataBBLiveStats.home3Points
            requireView().findViewById<TextView>(R.id.tvHomeFreeThrow).text = mLiveDataBBLiveStats.homeFreeThrow
            requireView().findViewById<TextView>(R.id.tvHomeFoul).text = mLiveDataBBLiveStats.homeFoul

            requireView().findViewById<TextView>(R.id.tvAway2Points).text = mLiveDataBBLiveStats.away2Points
            requireView().findViewById<TextView>(R.id.tvAway3Points).text = mLiveDataBBLiveStats.away3Points
            requireView().findViewById<TextView>(R.id.tvAwayFreeThrow).text = mLiveDataBBLiveStats.awayFreeThrow
            requireView().findViewById<TextView>(R.id.tvAwayFoul).text = mLiveDataBBLiveStats.awayFoul

            //設定SeekBar Max；主客總和
            val home2Points = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvHome2Points).text.toString())
            val away2Points = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvAway2Points).text.toString())
            val self2Points = home2Points + away2Points

            val home3Points = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvHome3Points).text.toString())
            val away3Points = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvAway3Points).text.toString())
            val self3Points = home3Points + away3Points

            val homeFreeThrow = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvHomeFreeThrow).text.toString())
            val awayFreeThrow = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvAwayFreeThrow).text.toString())
            val selfFreeThrow = homeFreeThrow + awayFreeThrow

            // The percentage strings are parsed inside try blocks. If either fails to parse, the
            // sum falls back to 0, so both percentage bars get max 0, while the text still shows
            // the raw strings with a "%" suffix.
            var selfFreeThrowPercentage = 0
            var homeFreeThrowPercentage = ""
            var awayFreeThrowPercentage = ""
            homeFreeThrowPercentage = mLiveDataBBLiveStats.homeFreeThrowPercentage
            awayFreeThrowPercentage = mLiveDataBBLiveStats.awayFreeThrowPercentage
            try {
                selfFreeThrowPercentage = Integer.parseInt(awayFreeThrowPercentage) + Integer.parseInt(homeFreeThrowPercentage)
            }catch (e:Exception){
                Logger.d("$TAG $e")
                selfFreeThrowPercentage = 0
            }

            requireView().findViewById<TextView>(R.id.tvHomeFreeThrowPercentage).text = "$homeFreeThrowPercentage%"
            requireView().findViewById<TextView>(R.id.tvAwayFreeThrowPercentage).text = "$awayFreeThrowPercentage%"
            // Max is set before progress because SeekBar clamps progress to the current max. With
            // max 0, any progress assigned here ends up as 0.
            requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).max = selfFreeThrowPercentage
            requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrowPercentage).max = selfFreeThrowPercentage
            try {
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).progress = Integer.parseInt(homeFreeThrowPercentage)
            }catch (e:Exception){
                Logger.d("$TAG $e")
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).progress = 0
            }

            try {
                requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrowPercentage).progress = Integer.parseInt(awayFreeThrowPercentage)
            }catch (e:Exception){
                Logger.d("$TAG $e")
                requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrowPercentage).progress = 0
            }
            // sum − home equals the away percentage. Example: home "80" and away "70" give max
            // 150, and this value is 70.
            var subFreeThrowPercentage = 0
            try {
                subFreeThrowPercentage = selfFreeThrowPercentage - Integer.parseInt(homeFreeThrowPercentage)
            }catch (e:Exception){
                Logger.d("$TAG $e")
                subFreeThrowPercentage = 0
            }
            if (requireView().findViewById<TextView>(R.id.tvAwayFreeThrowPercentage).text.toString() == "0" && requireView().findViewById<TextView>(R.id.tvHomeFreeThrowPercentage).text.toString() != "0") {
                // post runs the assignment on a later main-thread pass. It lands after this method
                // returns and replaces the home progress set directly above.
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).post{ requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).progress = subFreeThrowPercentage }
            } else {
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).post{ requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrowPercentage).progress = subFreeThrowPercentage}
            }

            // Foul counts are read back from the TextViews like the other counts and have no try
            // guard.
            val homeFoul = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvHomeFoul).text.toString())
            val awayFoul = Integer.parseInt(requireView().findViewById<TextView>(R.id.tvAwayFoul).text.toString())
            val selfFoul = homeFoul + awayFoul

            //顯示SeekBar
            requireView().findViewById<SeekBar>(R.id.sbHome2Points).max = self2Points
            requireView().findViewById<SeekBar>(R.id.sbHome3Points).max = self3Points
            requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).max = selfFreeThrow
            requireView().findViewById<SeekBar>(R.id.sbHomeFoul).max = selfFoul

            requireView().findViewById<SeekBar>(R.id.sbAway2Points).max = self2Points
            requireView().findViewById<SeekBar>(R.id.sbAway3Points).max = self3Points
            requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrow).max = selfFreeThrow
            requireView().findViewById<SeekBar>(R.id.sbAwayFoul).max = selfFoul

            //客排會從畫面最左方 > 最右方，所以Progress為客隊的數值
            requireView().findViewById<SeekBar>(R.id.sbAway2Points).progress = Integer.parseInt(mLiveDataBBLiveStats.away2Points)
            requireView().findViewById<SeekBar>(R.id.sbAway3Points).progress = Integer.parseInt(mLiveDataBBLiveStats.away3Points)
            requireView().findViewById<SeekBar>(R.id.sbAwayFreeThrow).progress = Integer.parseInt(mLiveDataBBLiveStats.awayFreeThrow)
            requireView().findViewById<SeekBar>(R.id.sbAwayFoul).progress = Integer.parseInt(mLiveDataBBLiveStats.awayFoul)

            //主排會從畫面最右方 > 最左方，所以Progress為客隊的數值
            val home2Point = (self2Points - Integer.parseInt(mLiveDataBBLiveStats.home2Points))
            val home3Point = (self3Points - Integer.parseInt(mLiveDataBBLiveStats.home3Points))
            val homeFreeThrowPoint = (selfFreeThrow - Integer.parseInt(mLiveDataBBLiveStats.homeFreeThrow))
            val homeFoulPoint = (selfFoul - Integer.parseInt(mLiveDataBBLiveStats.homeFoul))
            // The filter is cleared first so that a grey tint from an earlier call or from check
            // mode does not carry over.
            requireView().findViewById<SeekBar>(R.id.sbHome2Points).progressDrawable.clearColorFilter()
            // Example: away 0 and home 5 give max 5 and home2Point 0, which is posted with no
            // tint. When both are 0 the middle branch tints the bar grey and sets progress 0. Any
            // other case posts home2Point.
            if (requireView().findViewById<TextView>(R.id.tvAway2Points).text.toString() == "0" && requireView().findViewById<TextView>(R.id.tvHome2Points).text.toString() != "0") {
                requireView().findViewById<SeekBar>(R.id.sbHome2Points).post{ requireView().findViewById<SeekBar>(R.id.sbHome2Points).progress = home2Point }
            } else if (home2Point == 0){
                requireView().findViewById<SeekBar>(R.id.sbHome2Points).progressDrawable
                    .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
                requireView().findViewById<SeekBar>(R.id.sbHome2Points).progress = 0
            } else {
                requireView().findViewById<SeekBar>(R.id.sbHome2Points).post{requireView().findViewById<SeekBar>(R.id.sbHome2Points).progress = home2Point}
            }

            // Same three-way rule as the two-point bar, here applied to three-pointers.
            requireView().findViewById<SeekBar>(R.id.sbHome3Points).progressDrawable.clearColorFilter()
            if (requireView().findViewById<TextView>(R.id.tvAway3Points).text.toString() == "0" && requireView().findViewById<TextView>(R.id.tvHome3Points).text.toString() != "0") {
                requireView().findViewById<SeekBar>(R.id.sbHome3Points).post { requireView().findViewById<SeekBar>(R.id.sbHome3Points).progress = home3Point }
            } else if (home3Point == 0){
                requireView().findViewById<SeekBar>(R.id.sbHome3Points).progressDrawable
                    .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
                requireView().findViewById<SeekBar>(R.id.sbHome3Points).progress = 0
            } else {
                requireView().findViewById<SeekBar>(R.id.sbHome3Points).post { requireView().findViewById<SeekBar>(R.id.sbHome3Points).progress = home3Point}
            }

            // Same three-way rule, here applied to free-throw counts.
            requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).progressDrawable.clearColorFilter()
            if (requireView().findViewById<TextView>(R.id.tvAwayFreeThrow).text.toString() == "0" && requireView().findViewById<TextView>(R.id.tvHomeFreeThrow).text.toString() != "0") {
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).post { requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).progress = homeFreeThrowPoint }
            } else if (homeFreeThrowPoint == 0){
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).progressDrawable
                    .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).progress = 0
            } else {
                requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).post { requireView().findViewById<SeekBar>(R.id.sbHomeFreeThrow).progress = homeFreeThrowPoint}
            }

            // Same three-way rule, here applied to fouls.
            requireView().findViewById<SeekBar>(R.id.sbHomeFoul).progressDrawable.clearColorFilter()
            if (requireView().findViewById<TextView>(R.id.tvAwayFoul).text.toString() == "0" && requireView().findViewById<TextView>(R.id.tvHomeFoul).text.toString() != "0") {
                requireView().findViewById<SeekBar>(R.id.sbHomeFoul).post { requireView().findViewById<SeekBar>(R.id.sbHomeFoul).progress = homeFoulPoint }
            } else if (homeFoulPoint == 0){
                requireView().findViewById<SeekBar>(R.id.sbHomeFoul).progressDrawable
                    .setColorFilter(Color.parseColor("#eff3f6"), PorterDuff.Mode.SRC_ATOP)
                requireView().findViewById<SeekBar>(R.id.sbHomeFoul).progress = 0
            } else {
                requireView().findViewById<SeekBar>(R.id.sbHomeFoul).post { requireView().findViewById<SeekBar>(R.id.sbHomeFoul).progress = homeFoulPoint}
            }

        }
    }

    /**
     * Lays out the play-by-play cards. The period labels are reset to "4","3","2","1" so the
     * newest period fills the first list. The round label then picks which title rows show and
     * which lists are hidden. Only the finished round flips the labels to "1".."4" and shows
     * titles 1 to 4. Any label that matches no branch changes no titles and fills all four lists
     * in descending order.
     */
    @SuppressLint("SetTextI18n")
    fun adapter(){
        period1 = "4"
        period2 = "3"
        period3 = "2"
        period4 = "1"

        //依節次設定標題與 RV 顯示
        when(myGetBBStringRoundNameGame){
            "完场" -> {
                requireView().findViewById<TextView>(R.id.tvTitle1).text = "第一节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle2).text = "第二节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle3).text = "第三节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle4).text = "第四节  开始"
                period1 = "1"
                period2 = "2"
                period3 = "3"
                period4 = "4"
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle1).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle2).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle3).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle4).visibility = View.VISIBLE
            }
            "第一节" -> {
                // First quarter: only rvCardLive4 stays visible, and it holds period "1" through
                // period4.
                requireView().findViewById<TextView>(R.id.tvTitle5).text = "第一节  开始"
                requireView().findViewById<RecyclerView>(R.id.rvCardLive1).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvCardLive2).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvCardLive3).visibility = View.GONE

                if (mLiveDataBBLiveCard.isNotEmpty()){
                    requireView().findViewById<RelativeLayout>(R.id.llayoutTitle5).visibility = View.VISIBLE//第一節
                }
            }
            "第三节" -> {
                // Third quarter: rvCardLive1 (period "4") is hidden. Lists 2 to 4 show periods
                // "3", "2" and "1" under titles 3 to 5.
                requireView().findViewById<TextView>(R.id.tvTitle3).text = "第三节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle4).text = "第二节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle5).text = "第一节  开始"

                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle3).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle4).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle5).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvCardLive1).visibility = View.GONE
            }
            "第二节" -> {
                // Example: at the second quarter rvCardLive1 and rvCardLive2 (periods "4" and "3")
                // are hidden. rvCardLive3 shows period "2" under title 4, and rvCardLive4 shows
                // period "1" under title 5.
                requireView().findViewById<TextView>(R.id.tvTitle4).text = "第二节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle5).text = "第一节  开始"

                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle4).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle5).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvCardLive1).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvCardLive2).visibility = View.GONE

            }
            "第四节" -> {
                // Fourth quarter: all four lists stay visible, newest first, under titles 2 to 5.
                // Title 1 stays hidden.
                requireView().findViewById<TextView>(R.id.tvTitle2).text = "第四节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle3).text = "第三节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle4).text = "第二节  开始"
                requireView().findViewById<TextView>(R.id.tvTitle5).text = "第一节  开始"
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle2).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle3).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle4).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llayoutTitle5).visibility = View.VISIBLE
            }
        }

        //rvCardLive1 顯示 period1 的資料
        fun adapter1(){
            val getBBCard1 = requireView().findViewById<RecyclerView>(R.id.rvCardLive1)
            val getBBManager1 = LinearLayoutManager(getBBCard1.context)
            getBBManager1.orientation = RecyclerView.VERTICAL
            getBBCard1.adapter = BBLiveCardRvAdapter(getBBCard1.context, mLiveDataBBLiveCard.filter { it.period == period1 }, myGetBBStringHomeLogo, myGetBBStringAwayLogo)
            getBBCard1.layoutManager = getBBManager1
        }

        //rvCardLive2 顯示 period2 的資料
        fun adapter2(){
            val getBBCard2 = requireView().findViewById<RecyclerView>(R.id.rvCardLive2)
            val getBBManager2 = LinearLayoutManager(getBBCard2.context)
            getBBManager2.orientation = RecyclerView.VERTICAL
            getBBCard2.adapter = BBLiveCardRvAdapter(getBBCard2.context, mLiveDataBBLiveCard.filter { it.period == period2 }, myGetBBStringHomeLogo, myGetBBStringAwayLogo)
            getBBCard2.layoutManager = getBBManager2
        }

        //rvCardLive3 顯示 period3 的資料
        fun adapter3(){
            val getBBCard3 = requireView().findViewById<RecyclerView>(R.id.rvCardLive3)
            val getBBManager3 = LinearLayoutManager(getBBCard3.context)
            getBBManager3.orientation = RecyclerView.VERTICAL
            getBBCard3.adapter = BBLiveCardRvAdapter(getBBCard3.context, mLiveDataBBLiveCard.filter { it.period == period3 }, myGetBBStringHomeLogo, myGetBBStringAwayLogo)
            getBBCard3.layoutManager = getBBManager3
        }

        //rvCardLive4 顯示 period4 的資料
        fun adapter4(){
            val getBBCard4 = requireView().findViewById<RecyclerView>(R.id.rvCardLive4)
            val getBBManager4 = LinearLayoutManager(getBBCard4.context)
            getBBManager4.orientation = RecyclerView.VERTICAL
            getBBCard4.adapter = BBLiveCardRvAdapter(getBBCard4.context, mLiveDataBBLiveCard.filter { it.period == period4 }, myGetBBStringHomeLogo, myGetBBStringAwayLogo)
            getBBCard4.layoutManager = getBBManager4
        }
            // These calls must come after the when block, because each filter reads the period
            // labels that the block has just chosen.
            adapter1()
            adapter2()
            adapter3()
            adapter4()
    }

    //初始關閉所有view
    private fun initCloseView(){
        requireView().findViewById<RelativeLayout>(R.id.rvScores).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rvtvdataName).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llayout1).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llayout2).visibility = View.GONE

        requireView().findViewById<RelativeLayout>(R.id.llayoutTitle1).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.llayoutTitle2).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.llayoutTitle3).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.llayoutTitle4).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.llayoutTitle5).visibility = View.GONE
    }

    /**
     * Left empty; loading happens in initView and in the refresh listener.
     */
    override fun lazyLoad() {
    }

    /**
     * Left empty; no loading work is started here that would need stopping.
     */
    override fun stopLoad() {
    }
}
