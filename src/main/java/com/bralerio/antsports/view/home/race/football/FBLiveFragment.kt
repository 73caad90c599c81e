/*
 * Shows live statistics and card events for one football match inside FBRaceInfoActivity, which
 * supplies the team IDs, team names and game ID when the fragment is attached. On setup it hides
 * the data sections, asks FBLiveViewModel for card and stats data, and observes both LiveData
 * streams. Each stats update fills the per-team numbers and resizes the comparison bars in
 * gameAnalysis. Each card update rebuilds the card list. After either update, checkData decides
 * between the data sections and the no-event view using both cached lists. Swipe-to-refresh
 * repeats the same two view-model requests.
 */
package com.bralerio.antsports.view.home.race.football

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.FBLiveCardVoData
import com.bralerio.antsports.model.home.FBLiveStatsVoData
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLiveCardRvAdapter
import kotlinx.android.synthetic.main.fragment_live_fb.*

@SuppressLint("SetTextI18n")
class FBLiveFragment() : BaseHomeViewModelFragment<FBLiveViewModel>() {
    // Filled in onAttach from the host activity, so it is set before initial runs. gameAnalysis
    // matches stat rows against this ID and the away ID.
    lateinit var mGetStringHomeTeamID: String
    lateinit var mGetStringAwayTeamID: String
    lateinit var mGetStringHomeTeamName: String
    lateinit var mGetStringAwayTeamName: String
    // Sent with both view-model requests, both at setup and on refresh.
    lateinit var myGetStringGameID: String
    private val TAG = "FBLiveFragment"
    // Starts empty so checkData counts a stream that has not delivered yet as having no data. Each
    // observer replaces the whole list.
    var mLiveDataFBLiveStats: List<FBLiveStatsVoData> = mutableListOf()
    var mLiveDataFBLiveCard: List<FBLiveCardVoData> = mutableListOf()
    // Kept from onAttach and used for the error toast in gameAnalysis.
    lateinit var this_context:Context

    companion object {
        @JvmStatic
        fun newInstance() = FBLiveFragment()
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun lazyLoad() {
        TODO("Not yet implemented")
    }

    // Order matters. initView hides sections and starts the requests, then observers attach.
    // Because LiveData delivers its latest value when an observer becomes active, a result that
    // arrives first is still handled.
    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView()
        liveDataObserver()
        swipeToRefresh()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the same layout that onResource reports.
        val view = inflater.inflate(R.layout.fragment_live_fb, container, false)
        return view
    }


    // Precondition: the host must be FBRaceInfoActivity, or each cast throws ClassCastException.
    // All five IDs and names are copied once here as strings, so they stay fixed for this fragment
    // instance.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this_context = context
        mGetStringHomeTeamID = (context as FBRaceInfoActivity).getFBStringHomeTeamID().toString()
        mGetStringAwayTeamID = (context as FBRaceInfoActivity).getFBStringAwayTeamID().toString()
        mGetStringHomeTeamName = (context as FBRaceInfoActivity).getFBStringHomeTeamName().toString()
        mGetStringAwayTeamName = (context as FBRaceInfoActivity).getFBStringAwayTeamName().toString()
        myGetStringGameID = (context as FBRaceInfoActivity).getFBStringGameID().toString()
    }

    private fun liveDataObserver() {
        // Observes with the fragment itself as lifecycle owner. The stats sections are revealed on
        // every delivery, even an empty one. gameAnalysis then greys the bars for an empty list,
        // and checkData may hide everything again.
        viewModel.getFBLiveStatslLiveData.observe(this) {
            mLiveDataFBLiveStats = it
            tvAwayTeamName.text = mGetStringAwayTeamName
            tvHomeTeamName.text = mGetStringHomeTeamName
            show(rvtvdataName, true)
            show(llayout1, true)
            show(llayout2, true)
            gameAnalysis()
            checkData()
        }
        // Only a non-empty card list shows and rebuilds the list. An empty delivery leaves
        // rvCardLive in its previous state, which starts hidden by initCloseView.
        viewModel.getFBLiveCardlLiveData.observe(this) {
            mLiveDataFBLiveCard = it
            if (mLiveDataFBLiveCard.isNotEmpty()) {
                show(rvCardLive, true)
                adapter()
            }
            checkData()
        }
    }

    // The no-event view is shown only when both lists are empty. If data arrives later, the title
    // and third section are restored and the no-event view is hidden.
    private fun checkData() {
        if (mLiveDataFBLiveStats.isEmpty() && mLiveDataFBLiveCard.isEmpty()) {
            rvtvdataName.visibility = View.GONE
            tvdataName.visibility = View.GONE
            llayout1.visibility = View.GONE
            llayout2.visibility = View.GONE
            llayout3.visibility = View.GONE
            rvRaceNoEvent.visibility = View.VISIBLE
        } else {
            tvdataName.visibility = View.VISIBLE
            llayout3.visibility = View.VISIBLE
            rvRaceNoEvent.visibility = View.GONE
        }

    }


    // Both gameAnalysis failure paths, non-numeric text through toInt and parseInt, throw
    // NumberFormatException. The catch below turns that into a toast and a log line instead of a
    // crash.
    @SuppressLint("LongLogTag")
    private fun gameAnalysis() {
        try {
            // With no stats, every home bar is tinted the grey that marks an empty bar. The away
            // bars keep whatever progress and max they had.
            if (mLiveDataFBLiveStats.isEmpty()) {
                sbHomeBP.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
                sbHomeSS.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
                sbHomeSOT.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
                sbHomeCKS.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
                sbHomeOS.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
                sbHomeF.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
                sbHomeYC.progressDrawable.setColorFilter(
                    Color.parseColor("#eff3f6"),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                );
            } else {

                // Splits the rows by the team IDs taken from the host activity. Rows with any
                // other teamID are left out of both lists.
                var homeTeamInfo = mutableListOf<FBLiveStatsVoData>()
                var awayTeamInfo = mutableListOf<FBLiveStatsVoData>()
                for (data in mLiveDataFBLiveStats) {
                    homeTeamInfo.addAll(mLiveDataFBLiveStats.filter { it.teamID == mGetStringHomeTeamID })
                    awayTeamInfo.addAll(mLiveDataFBLiveStats.filter { it.teamID == mGetStringAwayTeamID })
                }
                // The text views end up with the values of the last away row in the list. The
                // percent sign is added only to possession.
                for (data in awayTeamInfo) {
                    val awayTeamBallPossession = data.ballPossession
                    val awayTeamShots = data.shots
                    val awayTeamShotsOnTarget = data.shotsOnTarget
                    val awayTeamCornerKicks = data.cornerKicks
                    val awayTeamOffSides = data.offsides
                    val awayTeamFouls = data.fouls
                    val awayTeamYellowCards = data.yellowCards
                    tvAwayBallPossession.text = "${awayTeamBallPossession}%"
                    tvAwayShots.text = awayTeamShots
                    tvAwayShotsOnTarget.text = awayTeamShotsOnTarget
                    tvAwayCornerKicks.text = awayTeamCornerKicks
                    tvAwayOffSides.text = awayTeamOffSides
                    tvAwayFouls.text = awayTeamFouls
                    tvAwayYellowCards.text = awayTeamYellowCards
                }

                // parseInt throws on a non-integer value, which jumps to the catch block. The away
                // bars then keep the values they had before.
                for (data in awayTeamInfo) {
                    sbAwayBP.progress = Integer.parseInt(data.ballPossession)
                    sbAwaySS.progress = Integer.parseInt(data.shots)
                    sbAwaySOT.progress = Integer.parseInt(data.shotsOnTarget)
                    sbAwayCKS.progress = Integer.parseInt(data.cornerKicks)
                    sbAwayOS.progress = Integer.parseInt(data.offsides)
                    sbAwayF.progress = Integer.parseInt(data.fouls)
                    sbAwayYC.progress = Integer.parseInt(data.yellowCards)
                }
                for (data in homeTeamInfo) {
                    val homeTeamBallPossession = data.ballPossession
                    val homeTeamShots = data.shots
                    val homeTeamShotsOnTarget = data.shotsOnTarget
                    val homeTeamCornerKicks = data.cornerKicks
                    val homeTeamOffSides = data.offsides
                    val homeTeamFouls = data.fouls
                    val homeTeamYellowCards = data.yellowCards
                    tvHomeBallPossession.text = "${homeTeamBallPossession}%"
                    tvHomeShots.text = homeTeamShots
                    tvHomeShotsOnTarget.text = homeTeamShotsOnTarget
                    tvHomeCornerKicks.text = homeTeamCornerKicks
                    tvHomeOffSides.text = homeTeamOffSides
                    tvHomeFouls.text = homeTeamFouls
                    tvHomeYellowCards.text = homeTeamYellowCards
                }
                // The totals are read back from the text views just written. If a team had no row,
                // the view keeps older text, and these reads throw if that text is not a number.
                // Example: home shots "6" and away "4" give 10.
                val homeShotsTotal = (tvHomeShots.text.toString().toInt()) + tvAwayShots.text.toString().toInt()
                val homeShotsOnTargetTotal = (tvHomeShotsOnTarget.text.toString().toInt()) + tvAwayShotsOnTarget.text.toString().toInt()
                val homeCornerKicksTotal = (tvHomeCornerKicks.text.toString().toInt()) + tvAwayCornerKicks.text.toString().toInt()
                val homeOffSidesTotal = (tvHomeOffSides.text.toString().toInt()) + tvAwayOffSides.text.toString().toInt()
                val homeFoulsTotal = (tvHomeFouls.text.toString().toInt()) + tvAwayFouls.text.toString().toInt()
                val homeYellowCardsTotal = (tvHomeYellowCards.text.toString().toInt()) + tvAwayYellowCards.text.toString().toInt()


                // Each home bar and its matching away bar share the combined total as max. The
                // possession bars' max is not set in this method.
                sbHomeSS.max = homeShotsTotal
                sbHomeSOT.max = homeShotsOnTargetTotal
                sbHomeCKS.max = homeCornerKicksTotal
                sbHomeOS.max = homeOffSidesTotal
                sbHomeF.max = homeFoulsTotal
                sbHomeYC.max = homeYellowCardsTotal

                sbAwaySS.max = homeShotsTotal
                sbAwaySOT.max = homeShotsOnTargetTotal
                sbAwayCKS.max = homeCornerKicksTotal
                sbAwayOS.max = homeOffSidesTotal
                sbAwayF.max = homeFoulsTotal
                sbAwayYC.max = homeYellowCardsTotal

                // Each remainder is the combined total minus the home value, so it equals the away
                // value. Example: home 6 and away 4 shots give 10 - 6 = 4. Possession uses 100
                // instead, so 60% home gives 40.
                for (data in homeTeamInfo) {
                    val homePossessionTotal = 100 - data.ballPossession.toInt()
                    val homeShotsTotal = homeShotsTotal - data.shots.toInt()
                    val homeShotsOnTargetTotal =
                        homeShotsOnTargetTotal - data.shotsOnTarget.toInt()
                    val homeCornerKicksTotal =
                        homeCornerKicksTotal - data.cornerKicks.toInt()
                    val homeOffSidesTotal =
                        homeOffSidesTotal - data.offsides.toInt()
                    val homeFoulsTotal =
                        homeFoulsTotal - data.fouls.toInt()
                    val homeYellowCardsTotal =
                        homeYellowCardsTotal - data.yellowCards.toInt()

                    // Removes any grey tint from a previous update. The zero cases below can then
                    // add it back just for bars whose remainder is 0.
                    sbHomeBP.progressDrawable.clearColorFilter()
                    sbHomeSS.progressDrawable.clearColorFilter()
                    sbHomeSOT.progressDrawable.clearColorFilter()
                    sbHomeCKS.progressDrawable.clearColorFilter()
                    sbHomeOS.progressDrawable.clearColorFilter()
                    sbHomeF.progressDrawable.clearColorFilter()
                    sbHomeYC.progressDrawable.clearColorFilter()
                    // The check compares text, so only the exact string "0%" counts as zero here.
                    if ((tvAwayBallPossession.text.toString().equals("0%")) && (!tvHomeBallPossession.text.toString().equals("0%"))) {
                        // This case occurs when away is "0%" and home is not, so the remainder is
                        // 0. Example: home 100%, away 0% gives progress 0, posted without the grey
                        // tint.
                        sbHomeBP.post(Runnable {
                            sbHomeBP.progress = homePossessionTotal
                        })

                    } else if (homePossessionTotal == 0) {
                        // The grey filter is cleared again at the start of the next update.
                        sbHomeBP.progress = 0
                        sbHomeBP.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        sbHomeBP.post(Runnable {
                            sbHomeBP.progress = homePossessionTotal
                        })
                    }
                    // Same three cases for shots. Home 3 and away 0 take this branch and post
                    // progress 0 with no tint. Home 0 and away 0 give a total of 0, take the next
                    // branch and turn grey. Home 0 and away 2 give remainder 2, which is posted.
                    if ((tvAwayShots.text.toString().equals("0")) && (!tvHomeShots.text.toString().equals("0"))) {
                        sbHomeSS.post(Runnable {
                            sbHomeSS.progress = homeShotsTotal
                        })
                    } else if (homeShotsTotal == 0) {
                        // Set directly, not posted. The grey tint marks a bar with nothing on
                        // either side to compare.
                        sbHomeSS.progress = 0
                        sbHomeSS.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        // Posting runs the assignment on a later pass of the view's message queue,
                        // after this method has set max and cleared the tint.
                        sbHomeSS.post(Runnable {
                            sbHomeSS.progress = homeShotsTotal
                        })
                    }
                    // Shots on target follow the same rule. The first test compares text, so it
                    // depends on the exact string "0" written above.
                    if ((tvAwayShotsOnTarget.text.toString().equals("0")) && (!tvHomeShotsOnTarget.text.toString().equals("0"))) {
                        sbHomeSOT.post(Runnable {
                            sbHomeSOT.progress = homeShotsOnTargetTotal
                        })

                    } else if (homeShotsOnTargetTotal == 0) {
                        sbHomeSOT.progress = 0
                        sbHomeSOT.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        sbHomeSOT.post(Runnable {
                            sbHomeSOT.progress = homeShotsOnTargetTotal
                        })
                    }
                    // Corner kicks use the same three cases as the bars above.
                    if ((tvAwayCornerKicks.text.toString().equals("0")) && (!tvHomeCornerKicks.text.toString().equals("0"))) {
                        sbHomeCKS.post(Runnable {
                            sbHomeCKS.progress = homeCornerKicksTotal
                        })
                    } else if (homeCornerKicksTotal == 0) {
                        sbHomeCKS.progress = 0
                        sbHomeCKS.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        sbHomeCKS.post(Runnable {
                            sbHomeCKS.progress = homeCornerKicksTotal
                        })
                    }
                    // Offsides use the same three cases.
                    if ((tvAwayOffSides.text.toString().equals("0")) && (!tvHomeOffSides.text.toString().equals("0"))) {
                        sbHomeOS.post(Runnable {
                            sbHomeOS.progress = homeOffSidesTotal
                        })
                    } else if (homeOffSidesTotal == 0) {
                        sbHomeOS.progress = 0
                        sbHomeOS.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        sbHomeOS.post(Runnable {
                            sbHomeOS.progress = homeOffSidesTotal
                        })
                    }
                    // Fouls use the same three cases.
                    if ((tvAwayFouls.text.toString().equals("0")) && (!tvHomeFouls.text.toString().equals("0"))) {
                        sbHomeF.post(Runnable {
                            sbHomeF.progress = homeFoulsTotal
                        })
                    } else if (homeFoulsTotal == 0) {
                        sbHomeF.progress = 0
                        sbHomeF.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        sbHomeF.post(Runnable {
                            sbHomeF.progress = homeFoulsTotal
                        })
                    }
                    // Yellow cards use the same three cases. This is the last bar updated for each
                    // home row.
                    if ((tvAwayYellowCards.text.toString().equals("0")) && (!tvHomeYellowCards.text.toString().equals("0"))) {
                        sbHomeYC.post(Runnable {
                            sbHomeYC.progress = homeYellowCardsTotal
                        })

                    } else if (homeYellowCardsTotal == 0) {
                        sbHomeYC.progress = 0
                        sbHomeYC.progressDrawable.setColorFilter(
                            Color.parseColor("#eff3f6"),
                            android.graphics.PorterDuff.Mode.SRC_ATOP
                        );
                    } else {
                        sbHomeYC.post(Runnable {
                            sbHomeYC.progress = homeYellowCardsTotal
                        })
                    }
                }

            }
        } catch (e: Exception) {
            // Any exception in this method ends here, including ones from view access, and shows a
            // long toast in the attached context. Bars updated before the failure keep their new
            // values.
            Toast.makeText(this_context, "暂无资料", Toast.LENGTH_LONG).show()
            Log.d(tag, e.localizedMessage)
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun initView() {
        initCloseView()
        // The card request is issued before the stats request, but the two observers may fire in
        // either order. checkData is written to give the same result either way.
        viewModel.getFBLiveCardModel(myGetStringGameID)
        viewModel.getFBLiveStatsModel(myGetStringGameID)
        // Stat bars are display-only, so all touches are swallowed
        sbHomeBP.setOnTouchListener { v, event -> true }
        sbHomeSS.setOnTouchListener { v, event -> true }
        sbHomeSOT.setOnTouchListener { v, event -> true }
        sbHomeCKS.setOnTouchListener { v, event -> true }
        sbHomeOS.setOnTouchListener { v, event -> true }
        sbHomeF.setOnTouchListener { v, event -> true }
        sbHomeYC.setOnTouchListener { v, event -> true }

        // The away bars block touch input the same way.
        sbAwayBP.setOnTouchListener { v, event -> true }
        sbAwaySS.setOnTouchListener { v, event -> true }
        sbAwaySOT.setOnTouchListener { v, event -> true }
        sbAwayCKS.setOnTouchListener { v, event -> true }
        sbAwayOS.setOnTouchListener { v, event -> true }
        sbAwayF.setOnTouchListener { v, event -> true }
        sbAwayYC.setOnTouchListener { v, event -> true }

    }

    // Styles the refresh spinner and wires the gesture to reload both streams.
    private fun swipeToRefresh() {

        swipeToRefresh4Maps.setColorSchemeColors(
            Color.parseColor("#ff8933"),
            Color.parseColor("#ff8933")
        )
        swipeToRefresh4Maps.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
        swipeToRefresh4Maps.setOnRefreshListener {
            // A Handler made with no Looper argument is bound to the calling thread's looper, here
            // the UI thread.
            Handler().postDelayed({
                // Skips the reload if the fragment's view has been destroyed during the 300 ms
                // delay. The later steps touch synthetic views, which need a live view.
                if (view == null) return@postDelayed
                viewModel.getFBLiveCardModel(myGetStringGameID)
                viewModel.getFBLiveStatsModel(myGetStringGameID)
                // Stops the spinner once the requests are issued, not when their data arrives. New
                // data shows later through the observers.
                swipeToRefresh4Maps.isRefreshing = false
            }, 300)
        }

    }

    // Hides the stat title, both stat sections and the card list until data arrives. tvdataName,
    // llayout3 and the no-event view are left to checkData.
    private fun initCloseView() {
        rvtvdataName.visibility = View.GONE
        llayout1.visibility = View.GONE
        llayout2.visibility = View.GONE
        rvCardLive.visibility = View.GONE
    }

    // Called on every non-empty card delivery. It builds a new vertical layout manager and a new
    // FBLiveCardRvAdapter over the current list each time, rather than updating an existing
    // adapter.
    fun adapter() {
        rvCardLive.apply {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            rvCardLive.layoutManager = linearLayoutManager
            layoutManager = linearLayoutManager
            adapter = FBLiveCardRvAdapter(context, mLiveDataFBLiveCard)
        }
    }

    // Tells the base class which view-model class to create for the viewModel property.
    override fun initViewModel() = FBLiveViewModel::class.java

    override fun onResource() = R.layout.fragment_live_fb
}
