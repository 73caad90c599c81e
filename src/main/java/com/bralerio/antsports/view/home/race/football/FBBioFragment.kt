/*
 * Shows the live football odds for one game, with four tabs that switch the odds type. onAttach
 * reads the team names and game ID from the hosting FBRaceInfoActivity. initial then makes the
 * first request through the view model and starts observing its LiveData. Each tab click or swipe
 * refresh updates the tab visuals, stores the lowercase type and requests again. The observer
 * either shows the odds list with team labels, or hides the data sections and loops a Lottie
 * animation; the tag field records that the animation is showing so onHiddenChanged can restart
 * it.
 */
package com.bralerio.antsports.view.home.race.football

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.FBLiveOddVoData
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBLiveBioRvAdapter
import kotlinx.android.synthetic.main.fragment_bio_fb.*

class FBBioFragment : BaseHomeViewModelFragment<FBBioViewModel>(){


    // Names the four odds tabs; buttonSelected maps each constant to exactly one tab view.
    enum class ODDSTAG(val string: String){
        ASIA("ASIA"),
        EU("EU"),
        BS("BS"),
        CR("CR")
    }
    private val TAG = "FBBioFragment"
    override fun getTAG() = TAG
    override fun onResource() = R.layout.fragment_bio_fb

    override fun initViewModel() = FBBioViewModel::class.java

    companion object {
        @JvmStatic
        fun newInstance(): FBBioFragment {
            return FBBioFragment()
        }
    }

    // Holds the last list the observer received; setAniRace reads it and only starts the animation
    // while it is empty, and it starts empty so the first call can do so.
    var mLiveDataFBLiveOdd: List<FBLiveOddVoData> = mutableListOf()
    // True while the waiting animation is showing; setAniRace(false) and onHiddenChanged both
    // reset it.
    var tag = false


    // Filled in onAttach, so any request made before that would throw
    // UninitializedPropertyAccessException.
    lateinit var myGetStringHome :String
    lateinit var myGetStringAway :String
    lateinit var myGetStringGameID :String
    // Stays null until initView finds the animation view, which is why every use goes through ?.
    var icRace : View? = null
    // Lowercase odds type sent with each request; tab clicks set it and a refresh resets it to
    // "asia".
    var selectedOddsType = "asia"

    // initView sends the first request before the observer is registered; LiveData hands its
    // current value to a new observer, so a result posted in between still arrives.
    override fun initial(savedInstanceState: Bundle?, view: View) {

        initView()
        liveDataObserver()
        btnClick()
        swipeToRefresh()
    }
    // A refresh always goes back to the ASIA tab rather than reloading the current one. The view
    // check stops the block, posted 300 ms later, from touching views after the fragment's view is
    // gone, and clearing isRefreshing hides the spinner.
    private fun swipeToRefresh(){
        swipeToRefreshBiofb.setColorSchemeColors(Color.parseColor("#ff8933"), Color.parseColor("#ff8933"))
        swipeToRefreshBiofb.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
        swipeToRefreshBiofb.setOnRefreshListener{
            Handler().postDelayed( {
                if (view == null) return@postDelayed
                buttonSelected(ODDSTAG.ASIA)
                setSelectedColor(reAsia as RelativeLayout)
                selectedOddsType = "asia"
                viewModel.getFBLiveOddModel(myGetStringGameID, selectedOddsType)
                swipeToRefreshBiofb.isRefreshing = false
            },300)
        }
    }

    // Each tab runs the same steps; buttonSelected must come before setSelectedColor because it
    // repaints all four tabs as unselected, which would otherwise erase the highlight.
    private fun btnClick(){
        reAsia.clicks().subscribe {
            buttonSelected(ODDSTAG.ASIA)
            setSelectedColor(reAsia as RelativeLayout)
            selectedOddsType = "asia"
            viewModel.getFBLiveOddModel(myGetStringGameID, selectedOddsType)
        }
        reEu.clicks().subscribe {
            buttonSelected(ODDSTAG.EU)
            setSelectedColor(reEu as RelativeLayout)
            selectedOddsType = "eu"
            viewModel.getFBLiveOddModel(myGetStringGameID, selectedOddsType)

        }
        reBs.clicks().subscribe {
            buttonSelected(ODDSTAG.BS)
            setSelectedColor(reBs as RelativeLayout)
            selectedOddsType = "bs"
            viewModel.getFBLiveOddModel(myGetStringGameID, selectedOddsType)

        }
        reCr.clicks().subscribe {
            buttonSelected(ODDSTAG.CR)
            setSelectedColor(reCr as RelativeLayout)
            selectedOddsType = "cr"
            viewModel.getFBLiveOddModel(myGetStringGameID, selectedOddsType)

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bio_fb, container, false)
    }

    // The data sections stay hidden until the observer decides what to show.
    private fun initView(){
        initCloseView()
        icRace = ic_race.findViewById(R.id.viRace) as View
        viewModel.getFBLiveOddModel(myGetStringGameID, selectedOddsType)
    }

    // Starting only happens with no cached rows: a call with true while the list holds 3 items
    // changes nothing, while a call with false always hides the animation and clears tag.
    fun setAniRace(b: Boolean){
        if(b){
            if(mLiveDataFBLiveOdd.isEmpty()){
                icRace?.show(b)
                ll_race.show(b)
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.setRepeatCount(LottieDrawable.INFINITE)
                tag = true
            }
        }else {
            icRace?.show(b)
            ll_race.show(b)
            tag = false
        }
    }

    // On becoming visible with tag set, setAniRace(true) sets tag to true again and the next line
    // clears it, so it stays false until something sets it again.
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (tag) {
                if (tag) setAniRace(true)
                else setAniRace(false)
                tag = false
            }
        }
    }

    // The !! throws if the LiveData holds null. In the empty branch the field has just been set to
    // an empty list, so setAniRace(true) passes its check and the animation plays below the
    // visible bottom bar and title.
    private fun liveDataObserver() {
        viewModel.getFBLiveOddlLiveData.observe(this, Observer {
            mLiveDataFBLiveOdd = it!!

            if(mLiveDataFBLiveOdd.isNotEmpty()){
                setAniRace(false)
                llayoutBottom.show(true)
                reTitle.show(true)
                llDataTitle.show(true)
                llDataRV.show(true)
                setRecyclerView(mLiveDataFBLiveOdd)
                tvHome.text = "主：${myGetStringHome}"
                tvAway.text = "客：${myGetStringAway}"
            }else{
                initCloseView()
                llayoutBottom.show(true)
                reTitle.show(true)
                setAniRace(true)
            }
        })
    }

    // Builds a new layout manager and adapter on every delivery instead of updating the existing
    // adapter.
    private fun setRecyclerView(data : List<FBLiveOddVoData>){
        rvBio.apply {
            layoutManager = LinearLayoutManager(context).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            adapter = FBLiveBioRvAdapter(context, data)
        }
    }


    // The cast throws ClassCastException under any other activity, and toString on a null result
    // stores the text "null".
    override fun onAttach(context: Context) {
        super.onAttach(context)
        myGetStringHome = (context as FBRaceInfoActivity).getFBStringHomeTeamName().toString()
        myGetStringAway = (context as FBRaceInfoActivity).getFBStringAwayTeamName().toString()
        myGetStringGameID = (context as FBRaceInfoActivity).getFBStringGameID().toString()

    }


    // Only one tab can be selected, because clearButtonSelected resets all four first.
    private fun buttonSelected(tag: ODDSTAG) {
        clearButtonSelected()
        when (tag) {
            ODDSTAG.ASIA->{
                reAsia.isSelected = true
            }
            ODDSTAG.EU ->{
                reEu.isSelected = true
            }
            ODDSTAG.BS->{
                reBs.isSelected = true
            }
            ODDSTAG.CR ->{
                reCr.isSelected = true
            }
        }
    }

    // The outer tabs use the _l and _r backgrounds and the middle two the plain one, matching the
    // selected variants in setSelectedColor.
    private fun clearButtonSelected() {
        reAsia.isSelected = false
        reEu.isSelected = false
        reBs.isSelected = false
        reCr.isSelected = false

        tvAsia.setTextColor(resources.getColor(R.color.color_c8cdd3))
        tvEu.setTextColor(resources.getColor(R.color.color_c8cdd3))
        tvBs.setTextColor(resources.getColor(R.color.color_c8cdd3))
        tvCr.setTextColor(resources.getColor(R.color.color_c8cdd3))

        reAsia.setBackgroundResource(R.drawable.ic_race_live_odds_unselected_l)
        reEu.setBackgroundResource(R.drawable.ic_race_live_odds_unselected)
        reBs.setBackgroundResource(R.drawable.ic_race_live_odds_unselected)
        reCr.setBackgroundResource(R.drawable.ic_race_live_odds_unselected_r)

    }

    // Matches by reference against the four tab fields; any other layout leaves every tab
    // unchanged.
    private fun setSelectedColor(r : RelativeLayout) {
        if(r==reAsia){
            reAsia.setBackgroundResource(R.drawable.ic_race_live_odds_selected_l)
            tvAsia.setTextColor(resources.getColor(R.color.color_white))
        }else if(r==reEu){
            reEu.setBackgroundResource(R.drawable.ic_race_live_odds_selected)
            tvEu.setTextColor(resources.getColor(R.color.color_white))
        }else if(r==reBs){
            reBs.setBackgroundResource(R.drawable.ic_race_live_odds_selected)
            tvBs.setTextColor(resources.getColor(R.color.color_white))
        }else if(r==reCr){
            reCr.setBackgroundResource(R.drawable.ic_race_live_odds_selected_r)
            tvCr.setTextColor(resources.getColor(R.color.color_white))
        }
    }


    // Hides all four data sections; the observer shows some of them again depending on the result.
    private fun initCloseView(){
        llayoutBottom.show(false)
        reTitle.show(false)
        llDataTitle.show(false)
        llDataRV.show(false)
    }


    // Does nothing here; loading starts in initView and from user actions.
    override fun lazyLoad() {
    }

    override fun stopLoad() {
    }
}
