/*
 * Shows a basketball game's live odds list for one of three odds types, with a loading animation
 * while no rows exist. Team names and the game id come from the host activity in onAttach. initial
 * then wires the views, sends the first request through BBBioViewModel and observes its LiveData.
 * Each tab click or pull-to-refresh requests again with a new selectedOddsType. The observer
 * either fills the list or hides the data sections and starts the animation, and the tag flag set
 * by setAniRace lets onHiddenChanged replay that animation when the fragment becomes visible
 * again.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.BBLiveBioVoData
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBLiveBioRvAdapter

class BBBioFragment : BaseHomeViewModelFragment<BBBioViewModel>() {
    /**
     * Holds the viRace view found inside the ic_race include; setAniRace shows, hides and animates
     * it.
     */
    var icRace: View? = null

    /**
     * These three are set in onAttach from the host activity; reading any of them earlier throws,
     * so the first request in initView relies on onAttach having already run.
     */
    lateinit var myGetStringHome: String
    lateinit var myGetStringAway: String
    lateinit var myGetStringGameID: String

    companion object {
        @JvmStatic
        fun newInstance() =
            BBBioFragment()
    }

    override fun getTAG(): String = "BBBioFragment"

    override fun onResource(): Int = R.layout.fragment_bio_bb

    override fun initViewModel(): Class<BBBioViewModel> = BBBioViewModel::class.java

    /**
     * Last list delivered by the observer; setAniRace(true) only starts the animation while this
     * list is empty.
     */
    var mLiveDataBBLiveBio: List<BBLiveBioVoData> = arrayListOf()

    /**
     * True while setAniRace(true) has shown the animation; onHiddenChanged reads it to decide
     * whether to replay the animation.
     */
    var tag = false

    /**
     * Lower-case odds type sent with every request; tab clicks set asia, eu or bs, and
     * pull-to-refresh resets it to asia.
     */
    var selectedOddsType = "asia"

    /**
     * initView runs first so that icRace is found and the first request is sent before the
     * observer, the tab handlers and the refresh listener are attached.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView()
        liveDataObserver()
        btnClick()
        swipeToRefresh()
    }

    private fun swipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshBiobb)
            .setColorSchemeColors(Color.parseColor("#ff8933"), Color.parseColor("#ff8933"))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshBiobb)
            .setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshBiobb)
            .setOnRefreshListener {
                // Keeps the spinner up for 300 ms; the view check returns early if the fragment's
                // view was destroyed during the delay, because requireView would throw.
                Handler().postDelayed({
                    if (view == null) return@postDelayed
                    // Refresh always returns to the Asia tab, so the reloaded data matches the
                    // highlighted button.
                    buttonSelected(ODDSTAG.ASIA)

                    setSelectedColor(requireView().findViewById(R.id.reAsia))
                    selectedOddsType = "asia"
                    viewModel.getBBLiveBioModel(myGetStringGameID, selectedOddsType)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshBiobb)
                        .isRefreshing = false
                }, 300)
            }
    }

    enum class ODDSTAG(val string: String) {
        ASIA("ASIA"),
        EU("EU"),
        BS("BS"),
    }

    private fun btnClick() {
        // Each tab follows the same order: clear all tabs and select one, paint it, store its
        // type, then request. The request reads selectedOddsType, so the type must be stored
        // before the call.
        requireView().findViewById<RelativeLayout>(R.id.reAsia).clicks().subscribe {
            buttonSelected(ODDSTAG.ASIA)

            setSelectedColor(requireView().findViewById(R.id.reAsia))
            selectedOddsType = "asia"
            viewModel.getBBLiveBioModel(myGetStringGameID, selectedOddsType)
        }

        requireView().findViewById<RelativeLayout>(R.id.reEu).clicks().subscribe {
            buttonSelected(ODDSTAG.EU)

            setSelectedColor(requireView().findViewById(R.id.reEu))
            selectedOddsType = "eu"
            viewModel.getBBLiveBioModel(myGetStringGameID, selectedOddsType)
        }

        requireView().findViewById<RelativeLayout>(R.id.reBs).clicks().subscribe {
            buttonSelected(ODDSTAG.BS)

            setSelectedColor(requireView().findViewById(R.id.reBs))
            selectedOddsType = "bs"
            viewModel.getBBLiveBioModel(myGetStringGameID, selectedOddsType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bio_bb, container, false)
    }

    private fun initView() {
        initCloseView()
        // The second lookup returns viRace itself, so the later findViewById(R.id.viRace) calls on
        // icRace in setAniRace match icRace itself.
        icRace = requireView().findViewById<View>(R.id.ic_race).findViewById<View>(R.id.viRace) as View

        //接API
        viewModel.getBBLiveBioModel(myGetStringGameID, selectedOddsType)
    }

    //開關動畫
    fun setAniRace(open: Boolean) {
        // Opening acts only while no rows are held, so a list with rows is never covered by the
        // animation; closing always hides both the animation and ll_race and clears tag.
        if (open) {
            if (mLiveDataBBLiveBio.count() == 0) {
                icRace?.show(open)
                requireView().findViewById<LinearLayout>(R.id.ll_race).show(open)
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.setRepeatCount(1)
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
                tag = true
            }
        } else {
            icRace?.show(open)
            requireView().findViewById<LinearLayout>(R.id.ll_race).show(open)
            tag = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Replays the animation only when the fragment becomes visible with tag set. tag is then
        // cleared, so a later show does not replay it unless setAniRace(true) runs again in
        // between.
        if (!hidden && tag) {
            if (tag) {
                setAniRace(true)
            } else {
                setAniRace(false)
            }
            tag = false
        }
    }

    private fun liveDataObserver() {
        viewModel.getBBLiveBioLiveData.`observe`(this, {
            // Stored before branching because setAniRace(true) in the empty branch checks this
            // list: an empty response leaves its count at 0, so the animation starts.
            mLiveDataBBLiveBio = it
            // With rows, the animation is hidden and all four data sections are shown, then the
            // adapter is bound and the team labels are filled from the names read in onAttach.
            if (it.isNotEmpty()) {
                setAniRace(false)
                requireView().findViewById<LinearLayout>(R.id.llayoutBottom).show(true)
                requireView().findViewById<RelativeLayout>(R.id.reTitle).show(true)
                requireView().findViewById<LinearLayout>(R.id.llDataTitle).show(true)
                requireView().findViewById<LinearLayout>(R.id.llDataRV).show(true)
                setRecyclerView(mLiveDataBBLiveBio)
                requireView().findViewById<TextView>(R.id.tvHome).text = "主：${myGetStringHome}"
                requireView().findViewById<TextView>(R.id.tvAway).text = "客：${myGetStringAway}"

            } else {
                // With no rows, both list sections stay hidden while the bottom bar and title are
                // shown again, and the animation runs in place of the data.
                initCloseView()
                requireView().findViewById<LinearLayout>(R.id.llayoutBottom).show(true)
                requireView().findViewById<RelativeLayout>(R.id.reTitle).show(true)
                setAniRace(true)
            }
        })


    }

    private fun setRecyclerView(mList: List<BBLiveBioVoData>) {
        // A new layout manager and adapter are created for every delivered list rather than
        // updating the existing adapter.
        requireView().findViewById<RecyclerView>(R.id.rvBio).apply {
            layoutManager = LinearLayoutManager(
                this.context
            ).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter =
                BBLiveBioRvAdapter(
                    context, mList
                )

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BBRaceInfoActivity; attaching to any other context makes this cast
        // throw.
        myGetStringHome = (context as BBRaceInfoActivity).getBBStringHomeTeamName().toString()
        myGetStringAway = context.getBBStringAwayTeamName().toString()
        myGetStringGameID = context.getBBStringGameID().toString()
    }

    private fun buttonSelected(tag: ODDSTAG) {
        // Clearing first ensures that only one of the three tabs is selected at a time.
        clearButtonSelected()
        (when (tag) {
            ODDSTAG.ASIA -> requireView().findViewById<RelativeLayout>(R.id.reAsia)
            ODDSTAG.EU -> requireView().findViewById<RelativeLayout>(R.id.reEu)
            ODDSTAG.BS -> requireView().findViewById<RelativeLayout>(R.id.reBs)
        }).isSelected = true
    }

    /**
     * Resets all three tabs to unselected, with grey text and the left, middle and right
     * unselected backgrounds; setSelectedColor then repaints only the chosen tab.
     */
    fun clearButtonSelected() {
        requireView().findViewById<RelativeLayout>(R.id.reAsia).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.reEu).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.reBs).isSelected = false

        requireView().findViewById<TextView>(R.id.tvAsia).setTextColor(resources.getColor(R.color.color_c8cdd3))
        requireView().findViewById<TextView>(R.id.tvEu).setTextColor(resources.getColor(R.color.color_c8cdd3))
        requireView().findViewById<TextView>(R.id.tvBs).setTextColor(resources.getColor(R.color.color_c8cdd3))

        requireView().findViewById<RelativeLayout>(R.id.reAsia)
            .setBackgroundResource(R.drawable.ic_race_live_odds_unselected_l)
        requireView().findViewById<RelativeLayout>(R.id.reEu)
            .setBackgroundResource(R.drawable.ic_race_live_odds_unselected)
        requireView().findViewById<RelativeLayout>(R.id.reBs)
            .setBackgroundResource(R.drawable.ic_race_live_odds_unselected_r)
    }

    ///轉換Button顏色
    private fun setSelectedColor(r: RelativeLayout) {
        // Matches r by reference against the three tab views; a view that is none of them changes
        // nothing.
        if (r == requireView().findViewById<RelativeLayout>(R.id.reAsia)) {
            requireView().findViewById<RelativeLayout>(R.id.reAsia)
                .setBackgroundResource(R.drawable.ic_race_live_odds_selected_l)
            requireView().findViewById<TextView>(R.id.tvAsia)
                .setTextColor(resources.getColor(R.color.color_white))
        } else if (r == requireView().findViewById<RelativeLayout>(R.id.reEu)) {
            requireView().findViewById<RelativeLayout>(R.id.reEu)
                .setBackgroundResource(R.drawable.ic_race_live_odds_selected)
            requireView().findViewById<TextView>(R.id.tvEu)
                .setTextColor(resources.getColor(R.color.color_white))
        } else if (r == requireView().findViewById<RelativeLayout>(R.id.reBs)) {
            requireView().findViewById<RelativeLayout>(R.id.reBs)
                .setBackgroundResource(R.drawable.ic_race_live_odds_selected_r)
            requireView().findViewById<TextView>(R.id.tvBs)
                .setTextColor(resources.getColor(R.color.color_white))
        }
    }

    override fun lazyLoad() {

    }

    override fun stopLoad() {

    }

    /**
     * Hides the bottom bar, the title and both data sections; the observer shows the bottom bar
     * and title again on an empty response.
     */
    private fun initCloseView() {
        requireView().findViewById<LinearLayout>(R.id.llayoutBottom).show(false)
        requireView().findViewById<RelativeLayout>(R.id.reTitle).show(false)
        requireView().findViewById<LinearLayout>(R.id.llDataTitle).show(false)
        requireView().findViewById<LinearLayout>(R.id.llDataRV).show(false)
    }

}
