/*
 * Shows a row of seven upcoming day cells and, under it, a football or basketball match list for
 * the chosen day, inside MainActivity's home screen. initial reads the stored date, sport, filter
 * flag and selected day from preferences, fills and highlights the day labels, finds the views,
 * registers the MainViewModel observers and binds the day clicks. A day click runs reSetStatus,
 * then checkInEarlyDate and selectInEarlyDate, which store the new date and selected day through
 * MainActivity and ask it, via cancelHandler and selectAPI, to load data again. The results come
 * back through the LiveData observers, which rebuild the adapter for that sport and put back the
 * scroll position saved in lastPosition and lastOffset. The TAG_FILTER preference is shared with
 * MainActivity: it is set true when a match opens its detail screen, so onResume and the refresh
 * listener use the saved day instead of the first day.
 */
package com.bralerio.antsports.view.home.inearly

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseApplication
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.MySmartRefreshLayout
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.tools.DateTimeManager
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.race.basketball.BBRaceInfoActivity
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBAllRvAdapter
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBAllRvAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import unnamed.DataItemBasketball
import unnamed.DateUtil

/**
 * The view model type handed to the base class is InEarlyViewModel, but the match lists and
 * favourite calls all go through the hosting activity's MainViewModel.
 */
class InEarlyFragment : BaseHomeViewModelFragment<InEarlyViewModel>() {

    private val TAG = "InEarlyFragment"
    override fun getTAG() = TAG
    /**
     * Taken from MainActivity in initial, so the fragment must be hosted by MainActivity or the
     * cast throws ClassCastException.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Adapter position of the first attached child of the list, recorded when the scroll state
     * changes and passed to scrollToPositionWithOffset after the adapter is rebuilt.
     */
    private var lastPosition = 0
    /**
     * Top edge in pixels of that child, which is negative when it is partly scrolled off.
     * reSetStatus sets it to 99, and the adapter methods skip the restore while it holds that
     * value.
     */
    private var lastOffset = 0
    /**
     * Points at whichever list, football or basketball, was bound or scrolled last. It must be
     * assigned before adapterAndOffset or scrollToPosition runs, or the lateinit access throws.
     */
    lateinit var mRecyclerView: RecyclerView

    /**
     * Filled in onAttach by casting the host context.
     */
    private var mCallback: InEarlyFragmentCallback? = null

    lateinit var attrs: AttributeSet
    /**
     * Each of these strings is read from preferences with !! in initial, so a missing stored value
     * throws NullPointerException before the view is set up.
     */
    lateinit var deviceid: String
    lateinit var mTagDate: String
    lateinit var mTagSportKindID: String
    lateinit var mTagGameType: String
    /**
     * Holds a day key from "D1" to "D7", which inEarlyDayIsSelected uses to pick the highlighted
     * cell.
     */
    lateinit var mTagInEarlySecectedDate: String
    var TAG_CHANGE_DATE: Boolean = false
    /**
     * Local copy of the TAG_FILTER preference. When it is true, start and resume highlight the
     * stored day instead of "D1", and pull-to-refresh asks for "intentPageData" instead of
     * "swipeToRefresh".
     */
    var TAG_FILTER: Boolean = false
    /**
     * Compared with the clicked day in checkInEarlyDate; when they differ, both filter strings go
     * back to "0". It starts at 0 and is only read in this class.
     */
    var myIntFilterInEarlyDate: Int = 0

    /**
     * Keeps the Disposable from the most recent setupItemClick call, whether football or
     * basketball.
     */
    private var subscribe: Disposable? = null

    override fun onResource(): Int = R.layout.fragment_inearly

    override fun lazyLoad() {

    }

    override fun initViewModel(): Class<InEarlyViewModel> = InEarlyViewModel::class.java

    /**
     * The order matters: mainViewModel and the preference values must be set before the highlight
     * and the observers use them, and the observers and click handlers call requireView, so they
     * run only once the view exists.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        mainViewModel = (activity as MainActivity).viewModel

        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()!!
        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()!!
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()!!
        mTagGameType = mPreferences.getString(Settings.TAG_S_GAME_TYPE).get()!!
        mTagInEarlySecectedDate = mPreferences.getString(Settings.TAG_S_INEARLY_SELECTED_DATE).get()!!
        TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()!!

        // For example, with TAG_FILTER true and "D3" stored, tvDay3 and tvDayOfWeek3 get the
        // highlight colour; otherwise the first day is highlighted.
        if(TAG_FILTER) {
            inEarlyDayIsSelected(mTagInEarlySecectedDate)
        } else {
            inEarlyDayIsSelected("D1")
        }

        // Fills the seven day labels, whose text selectInEarlyDate later reads back as the date to
        // load.
        DateInit()

        initView()
        liveDataObserver()
        btnClick()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The null check lets the setup be skipped when the layout has no refresh_parent, so
        // nothing throws in that case.
        if (requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent) != null) {
            requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                .setRefreshHeader(
                    MaterialHeader(context).setColorSchemeColors(
                        resources.getColor(R.color.color_main_bar_bottom),
                        resources.getColor(R.color.color_main_bar_bottom),
                        resources.getColor(R.color.color_race_page_background)
                    )
                )


            requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                .setRefreshFooter(ClassicsFooter(context))
            // finishRefresh(300) closes the header after 300 ms whether or not new data has come.
            // Any pending MainActivity handler is cancelled before the new selectAPI request, and
            // the request tag depends on TAG_FILTER.
            requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                .setOnRefreshListener { refreshlayout ->

                    refreshlayout.finishRefresh(300)
                    (activity as MainActivity).cancelHandler()
                    if(TAG_FILTER){
                        (activity as MainActivity).selectAPI("intentPageData",mTagDate)
                    } else{
                        (activity as MainActivity).selectAPI("swipeToRefresh", mTagDate)
                    }

                }

            // Load-more asks for no data: it closes the footer after 300 ms, counts up i and logs
            // the count.
            requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                .setOnLoadMoreListener { refreshlayout ->
                    refreshlayout.finishLoadMore(300)
                    i++
                    Logger.d("wy", "onLoadMore i: $i")
                }
        }

    }

    /**
     * Counter for load-more gestures, starting at 1.
     */
    var i = 1
    /**
     * The viRace view inside the ic_race include, looked up in initView and shown or hidden by
     * setAniRace.
     */
    var icRace: View? = null

    /**
     * Hides both match cards first, then shows at most one. The sport id is read again from
     * preferences: "1" shows the football card, "2" the basketball card, and any other value
     * leaves both hidden.
     */
    private fun dataUI() {
        dataUIClose()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()!!
        if (mTagSportKindID == "1") {
            show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInEarly),true)
        }
        else if (mTagSportKindID == "2") {
            show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInEarly),true)
        }
    }
    /**
     * The checks go through the nullable view first, so when the fragment has no view it does
     * nothing instead of letting requireView throw.
     */
    private fun dataUIClose() {
        if (view?.findViewById<LinearLayout>(R.id.llRaceViewCardBBInEarly) != null) {
            show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInEarly), false)
        }
        if (view?.findViewById<LinearLayout>(R.id.llRaceViewCardFBInEarly) != null) {
            show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInEarly), false)
        }
    }
    private fun initView() {
        // Both lookups must find their ids; a missing ic_race or viRace fails here when initial
        // runs.
        icRace = requireView().findViewById<View>(R.id.ic_race).findViewById<View>(R.id.viRace) as View

        dataUI()
    }

    /**
     * Today's date built by DateInit from the year plus the zero-padded month and day, joined with
     * "-".
     */
    var dayNow: String = ""
    /**
     * Both observers use the fragment as lifecycle owner. Each copies the emitted list into its
     * field. A non-empty list hides the empty animation, shows the card for the stored sport and
     * rebuilds that sport's adapter. An empty list hides both cards and starts the animation.
     */
    private fun liveDataObserver() {

        mainViewModel.getFBModelLiveDataInEarly.observe(this, androidx.lifecycle.Observer {

            mLiveDataFBInEarly = it.toMutableList()

            if (mLiveDataFBInEarly.isNotEmpty()) {
                setAniRace(false)
                dataUI()
                adapterFBInEarly()
            } else {
                // An empty football list hides the basketball card too, because both empty
                // branches close both cards.
                show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInEarly), false)
                show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInEarly), false)
                setAniRace(true)
            }
        })

        mainViewModel.getBBModelLiveDataInEarly.observe(this, androidx.lifecycle.Observer {

            mLiveDataBBInEarly = it.toMutableList()

            if (mLiveDataBBInEarly.isNotEmpty()) {
                setAniRace(false)
                dataUI()
                adapterBBInEarly()
            } else {
                show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardFBInEarly), false)
                show(requireView().findViewById<LinearLayout>(R.id.llRaceViewCardBBInEarly), false)
                setAniRace(true)
            }
        })

    }

    /**
     * Each emission replaces these lists with a new mutable copy, so the adapters built afterwards
     * get the new list object.
     */
    var mLiveDataFBInEarly: MutableList<DataItemFootball> = mutableListOf()
    var mLiveDataBBInEarly: MutableList<DataItemBasketball> = mutableListOf()

    /**
     * Builds an FBAllRvAdapter over the given list only to subscribe to its clickEvent, and logs
     * each event. When the fragment has no context, context?.let gives null and nothing is
     * subscribed.
     */
    private fun setupItemClickFBAll(mutableList: MutableList<DataItemFootball>) {

        val adapter = context?.let {
            FBAllRvAdapter(it, mutableList)
        }

        // The basketball version writes to the same field, so subscribe refers to whichever of the
        // two ran last.
        subscribe = adapter?.clickEvent?.subscribe({

            Logger.d("info 6666666 InEarlyFragment FBsubscribe click ")


        }
        )
    }

    /**
     * Basketball counterpart of setupItemClickFBAll: builds a BBAllRvAdapter, subscribes to its
     * clickEvent and logs each event.
     */
    private fun setupItemClickBBAll(mutableList: MutableList<DataItemBasketball>) {

        val adapterBB = context?.let {
            BBAllRvAdapter(it, mutableList)
        }

        subscribe = adapterBB?.clickEvent?.subscribe({

            Logger.d("info 6666666 InEarlyFragment BBsubscribe click ")


        }
        )
    }

    /**
     * Rebuilds the football list. In order, it subscribes to a click adapter, points mRecyclerView
     * at rvCardFBInEarly, registers the scroll listener once, installs a new vertical layout
     * manager, builds the adapter with its click handler, restores the saved position unless a day
     * was just clicked, and then attaches and notifies the adapter.
     */
    fun adapterFBInEarly() {

        setupItemClickFBAll(mLiveDataFBInEarly)

        mRecyclerView = requireView().findViewById(R.id.rvCardFBInEarly)
        adapterAndOffset()
        mRecyclerView.apply {
            // A new layout manager starts at position 0, which is why the saved position and
            // offset are applied again below.
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            val adapter =
                FBAllRvAdapter(
                    context,
                    mLiveDataFBInEarly
                ).apply {
                    setOnItemClickListener(object :
                        FBAllRvAdapter.IOnItemClickListener<DataItemFootball, Boolean, String> {
                        override fun onItemClick(
                            t: DataItemFootball,
                            intent: Boolean,
                            favoriteS: String
                        ) {
                            // requestFocus resolves to the RecyclerView that the outer apply
                            // receives.
                            requestFocus()
                            this@apply.context

                            // The adapter reports two kinds of taps: intent true opens the match
                            // detail screen, and false toggles the favourite state using
                            // favoriteS.
                            if (intent) {
                                activity?.let {
                                    val intent = Intent(this@InEarlyFragment.context, FBRaceInfoActivity::class.java)
                                    (activity as MainActivity).setTagB("inEarlyDay click intent", Settings.TAG_FILTER, true)
                                    TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()!!

                                    // The detail activity gets the match's gameID and liveURL
                                    // under the Settings keys.
                                    intent.putExtra(Settings.GAMEID, t.gameID)
                                    intent.putExtra(Settings.LIVEURL, t.liveURL)
                                    it.startActivity(intent)
                                    it.overridePendingTransition(R.anim.anim_start_enter,R.anim.anim_start_out)
                                }

                            } else {
                                // A favoriteS of "0" adds the match to favourites; any other value
                                // removes it.
                                if(favoriteS == "0") {
                                    addFavorite(t.gameID)
                                } else {
                                    delFavorite(t.gameID)
                                }

                            }
                        }
                    })
                }

            // After a day click, reSetStatus has set lastOffset to 99, so the restore is skipped
            // and the new day's list starts at the top. Any scroll afterwards records a real
            // offset again.
            if(lastOffset != 99) {
                // This runs before the adapter is attached; the layout manager keeps the requested
                // position and applies it at the next layout.
                scrollToPosition()
            }

            this.adapter = adapter

            // Looks up the same RecyclerView again and notifies the adapter that was just
            // attached.
            requireView().findViewById<RecyclerView>(R.id.rvCardFBInEarly).adapter?.notifyDataSetChanged()



        }
    }

    /**
     * Basketball counterpart of adapterFBInEarly, using rvCardBBInEarly, BBAllRvAdapter and
     * BBRaceInfoActivity, with the same order of steps and the same rule for restoring the
     * position.
     */
    fun adapterBBInEarly() {

        setupItemClickBBAll(mLiveDataBBInEarly)

        mRecyclerView = requireView().findViewById(R.id.rvCardBBInEarly)
        adapterAndOffset()
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            val adapter =
                BBAllRvAdapter(
                    context,
                    mLiveDataBBInEarly
                ).apply {
                    setOnItemClickListener(object :
                        BBAllRvAdapter.IOnItemClickListener<DataItemBasketball, Boolean, String> {
                        override fun onItemClick(
                            b: DataItemBasketball,
                            intent: Boolean,
                            favoriteS: String
                        ) {
                            requestFocus()
                            this@apply.context


                            // Same branch as in the football list: true opens the basketball
                            // detail screen after setting the TAG_FILTER preference, and false
                            // adds or removes the favourite.
                            if (intent) {
                                activity?.let {
                                    val intent = Intent(this@InEarlyFragment.context, BBRaceInfoActivity::class.java)
                                    (activity as MainActivity).setTagB("inEarlyDay click intent", Settings.TAG_FILTER, true)
                                    TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()!!

                                    intent.putExtra(Settings.GAMEID, b.gameID)
                                    intent.putExtra(Settings.LIVEURL, b.liveURL)
                                    it.startActivity(intent)
                                    it.overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)

                                }

                            } else {
                                if(favoriteS == "0") {
                                    addFavorite(b.gameID)
                                } else {
                                    delFavorite(b.gameID)
                                }

                            }
                        }
                    })
                }

            // The same 99 check from reSetStatus decides whether the saved position is restored.
            if(lastOffset != 99) {
                scrollToPosition()
            }

            this.adapter = adapter

            requireView().findViewById<RecyclerView>(R.id.rvCardBBInEarly).adapter?.notifyDataSetChanged()

        }

    }

    /**
     * Each of the seven day cells runs the same steps with its own index from 1 to 7: reset the
     * state, store DAY_TAG, mark that the date changed and load that day.
     */
    private fun btnClick() {

        requireView().findViewById<RelativeLayout>(R.id.llDay1).clicks().subscribe {

            // reSetStatus has to run first, because it sets TAG_FILTER to false and
            // checkInEarlyDate reads that flag at the end.
            reSetStatus()
            DAY_TAG = 1
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)
        }

        requireView().findViewById<RelativeLayout>(R.id.llDay2).clicks().subscribe {

            reSetStatus()
            DAY_TAG = 2
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)

        }

        requireView().findViewById<RelativeLayout>(R.id.llDay3).clicks().subscribe {

            reSetStatus()
            DAY_TAG = 3
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)

        }

        requireView().findViewById<RelativeLayout>(R.id.llDay4).clicks().subscribe {

            reSetStatus()
            DAY_TAG = 4
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)

        }

        requireView().findViewById<RelativeLayout>(R.id.llDay5).clicks().subscribe {

            reSetStatus()
            DAY_TAG = 5
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)

        }

        requireView().findViewById<RelativeLayout>(R.id.llDay6).clicks().subscribe {

            reSetStatus()
            DAY_TAG = 6
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)

        }

        requireView().findViewById<RelativeLayout>(R.id.llDay7).clicks().subscribe {

            reSetStatus()
            DAY_TAG = 7
            TAG_CHANGE_DATE = true
            checkInEarlyDate(DAY_TAG)

        }

    }

    /**
     * Runs on every scroll state change, not on every scrolled pixel. It makes the scrolled list
     * the current mRecyclerView and records its first child's position and offset.
     */
    private val positionScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mRecyclerView = recyclerView
            recyclerView.layoutManager?.run {
                getPositionAndOffset()
            }

        }
    }

    private fun adapterAndOffset() {
        // Removing before adding keeps a single registration when the same list is rebound again
        // and again.
        mRecyclerView.removeOnScrollListener(positionScrollListener)
        mRecyclerView.addOnScrollListener(positionScrollListener)
    }

    private fun getPositionAndOffset() {
        // The cast requires a LinearLayoutManager, which both adapter methods install.
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        // Child 0 is the first attached child. For example, item 12 with 40 px above the top edge
        // gives lastPosition 12 and lastOffset -40. With an empty list there is no child, and both
        // values stay as they were.
        val firstChild = layoutManager.getChildAt(0)
        firstChild?.let {
            lastOffset = firstChild.top
            lastPosition = layoutManager.getPosition(firstChild)
        }
    }

    private fun scrollToPosition() {
        mRecyclerView.layoutManager?.let {
            // getPosition can return -1 (RecyclerView.NO_POSITION), and this check skips the
            // scroll in that case; the call also does nothing when no layout manager is set.
            if (lastPosition >= 0)
                (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    lastPosition,
                    lastOffset
                )
        }
    }

    /**
     * The sport id is read again so the request uses the current sport. MainViewModel sends the
     * add, then the pending handler is cancelled and MainActivity reloads with the "raceFragment"
     * tag for mTagDate.
     */
    private fun addFavorite(b: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()!!
        mainViewModel.getAttentionAddModel(deviceid, mTagSportKindID.toString(), b)
        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("raceFragment", mTagDate)
    }

    /**
     * Mirror of addFavorite: sends the delete for the current sport, then cancels the handler and
     * reloads with the same tag.
     */
    private fun delFavorite(b: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()!!
        mainViewModel.getAttentionDelModel(deviceid, mTagSportKindID.toString(), b)
        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("raceFragment", mTagDate)
    }

    /**
     * Sets all fourteen day and weekday labels back to the default colour, so after
     * inEarlyDayIsSelected only one pair carries the highlight.
     */
    private fun clearInEarlyDayColorIsSelected() {
        requireView().findViewById<TextView>(R.id.tvDay1).setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDay2).setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDay3).setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDay4).setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDay5).setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDay6).setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDay7).setTextColor(Color.parseColor("#232a32"))

        requireView().findViewById<TextView>(R.id.tvDayOfWeek1)
            .setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDayOfWeek2)
            .setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDayOfWeek3)
            .setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDayOfWeek4)
            .setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDayOfWeek5)
            .setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDayOfWeek6)
            .setTextColor(Color.parseColor("#232a32"))
        requireView().findViewById<TextView>(R.id.tvDayOfWeek7)
            .setTextColor(Color.parseColor("#232a32"))
    }

    /**
     * A key outside "D1" to "D7" matches no branch and leaves every label in the default colour.
     */
    private fun inEarlyDayIsSelected(checkDay: String) {
        clearInEarlyDayColorIsSelected()

        when (checkDay) {
            "D1" -> {

                setTextColor(requireView().findViewById<TextView>(R.id.tvDay1), requireView().findViewById<TextView>(R.id.tvDayOfWeek1))

            }

            "D2" -> {
                setTextColor(requireView().findViewById<TextView>(R.id.tvDay2), requireView().findViewById<TextView>(R.id.tvDayOfWeek2))

            }

            "D3" -> {

                setTextColor(requireView().findViewById<TextView>(R.id.tvDay3), requireView().findViewById<TextView>(R.id.tvDayOfWeek3))
            }

            "D4" -> {

                setTextColor(requireView().findViewById<TextView>(R.id.tvDay4), requireView().findViewById<TextView>(R.id.tvDayOfWeek4))
            }

            "D5" -> {

                setTextColor(requireView().findViewById<TextView>(R.id.tvDay5), requireView().findViewById<TextView>(R.id.tvDayOfWeek5))
            }

            "D6" -> {

                setTextColor(requireView().findViewById<TextView>(R.id.tvDay6), requireView().findViewById<TextView>(R.id.tvDayOfWeek6))
            }

            "D7" -> {

                setTextColor(requireView().findViewById<TextView>(R.id.tvDay7), requireView().findViewById<TextView>(R.id.tvDayOfWeek7))
            }
        }
    }

    /**
     * Gives both labels of one day cell the highlight colour.
     */
    private fun setTextColor(tv1: TextView, tv2: TextView) {
        tv1.setTextColor(Color.parseColor("#ff8933"))
        tv2.setTextColor(Color.parseColor("#ff8933"))
    }

    /**
     * Index from 1 to 7 of the last clicked day cell, passed to checkInEarlyDate.
     */
    var DAY_TAG: Int = 1
    /**
     * Asks MainViewModel for the user's attention list for the current sport, sets lastOffset to
     * 99 so the next rebuild starts at the top, clears the local TAG_FILTER (the stored preference
     * is left alone) and resets both filter strings.
     */
    private fun reSetStatus() {

        mainViewModel.getUserAttention(mTagSportKindID.toString(), deviceid)
        lastOffset = 99
        TAG_FILTER = false
        filterBBStr = "0"
        filterFBStr = "0"
    }

    /**
     * Per-sport filter values; reSetStatus and checkInEarlyDate reset them to "0".
     */
    var filterFBStr = "0"
    var filterBBStr = "0"

    /**
     * Set by DateInit from the current calendar. selectInEarlyDate later replaces mYear with the
     * result of DateUtil.setYearFormat.
     */
    var mYear: Int = 0
    var mMonth: Int = 0

    lateinit var formatter: SimpleDateFormat

    /**
     * Labels come from DateUtil: the days and weekdays of today and the six days after it.
     * tvDayOfWeek1 is not set here.
     */
    private fun DateInit() {
        // One Date is used for every getTomorrow offset, so all six labels count from the same
        // moment.
        val time = Date()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date()

        mYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to get the month number.
        mMonth = calendar.get(Calendar.MONTH) + 1
        val today = calendar.get(Calendar.DAY_OF_MONTH)

        var mStrMonth: String = mMonth.toString()
        var mStrDay: String = today.toString()

        // Single digits get a leading zero, for example 7 becomes "07", while 10 to 12 stay as
        // they are.
        if (mStrMonth.toInt() <= 9) {
            mStrMonth = "0$mStrMonth"
        }

        if (mStrDay.toInt() <= 9) {
            mStrDay = "0$mStrDay"
        }

        // checkInEarlyDate reads these texts back and passes them to selectInEarlyDate, so their
        // format decides the format of mTagDate.
        requireView().findViewById<TextView>(R.id.tvDay1).text = DateUtil.getNowDateInearly()
        requireView().findViewById<TextView>(R.id.tvDay2).text = DateUtil.getTomorrow(time, 1)
        requireView().findViewById<TextView>(R.id.tvDay3).text = DateUtil.getTomorrow(time, 2)
        requireView().findViewById<TextView>(R.id.tvDay4).text = DateUtil.getTomorrow(time, 3)
        requireView().findViewById<TextView>(R.id.tvDay5).text = DateUtil.getTomorrow(time, 4)
        requireView().findViewById<TextView>(R.id.tvDay6).text = DateUtil.getTomorrow(time, 5)
        requireView().findViewById<TextView>(R.id.tvDay7).text = DateUtil.getTomorrow(time, 6)

        requireView().findViewById<TextView>(R.id.tvDayOfWeek2).text =
            DateUtil.dateToWeek(LocalDate.now().plusDays(1).toString())
        requireView().findViewById<TextView>(R.id.tvDayOfWeek3).text =
            DateUtil.dateToWeek(LocalDate.now().plusDays(2).toString())
        requireView().findViewById<TextView>(R.id.tvDayOfWeek4).text =
            DateUtil.dateToWeek(LocalDate.now().plusDays(3).toString())
        requireView().findViewById<TextView>(R.id.tvDayOfWeek5).text =
            DateUtil.dateToWeek(LocalDate.now().plusDays(4).toString())
        requireView().findViewById<TextView>(R.id.tvDayOfWeek6).text =
            DateUtil.dateToWeek(LocalDate.now().plusDays(5).toString())
        requireView().findViewById<TextView>(R.id.tvDayOfWeek7).text =
            DateUtil.dateToWeek(LocalDate.now().plusDays(6).toString())

        dayNow = DateTimeManager.ymdToString(mYear.toString(), mStrMonth, mStrDay, "-")
    }

    /**
     * DateInit runs again first, so the labels read below are built from the current time and not
     * from when the fragment was created.
     */
    private fun checkInEarlyDate(tag: Int) {
        DateInit()
        when (tag) {
            1 -> {
                // With myIntFilterInEarlyDate still at its default 0, any day click resets both
                // filters; they are kept only when it equals the clicked index.
                if (myIntFilterInEarlyDate != 1) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                // The label text of the clicked cell becomes the date to load, and "D1" is the key
                // stored for the highlight.
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay1).text.toString(),
                    "D1"
                )
            }

            2 -> {
                if (myIntFilterInEarlyDate != 2) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay2).text.toString(),
                    "D2"
                )
            }

            3 -> {
                if (myIntFilterInEarlyDate != 3) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay3).text.toString(),
                    "D3"
                )
            }

            4 -> {
                if (myIntFilterInEarlyDate != 4) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay4).text.toString(),
                    "D4"
                )
            }

            5 -> {
                if (myIntFilterInEarlyDate != 5) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay5).text.toString(),
                    "D5"
                )
            }

            6 -> {
                if (myIntFilterInEarlyDate != 6) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay6).text.toString(),
                    "D6"
                )
            }

            7 -> {
                if (myIntFilterInEarlyDate != 7) {
                    filterFBStr = "0"
                    filterBBStr = "0"
                }
                
                selectInEarlyDate(
                    requireView().findViewById<TextView>(R.id.tvDay7).text.toString(),
                    "D7"
                )
            }
        }
        // After a day click, reSetStatus has made TAG_FILTER false, so this sends another
        // cancelHandler and selectAPI pair after the one inside selectInEarlyDate.
        if (!TAG_FILTER) {
            (activity as MainActivity).cancelHandler()
            (activity as MainActivity).selectAPI("inEarlyFragment", mTagDate)
        }

    }

    /**
     * The steps run in this order: show the card for the sport, turn the label into a slash date
     * in mTagDate, highlight the cell, work out the year, build the final mTagDate, store it and
     * the day key through MainActivity, and request data for it.
     */
    private fun selectInEarlyDate(text: String, tagDay: String) {
        dataUI()
        formatIntentInEarlyDate(text)

        inEarlyDayIsSelected(tagDay)

        // formatIntentInEarlyDate has just prefixed mYear and "/", so the split yields at least
        // two parts and index 1 exists.
        val strDate: List<String> = mTagDate.split("/")
        mYear = DateUtil.setYearFormat(mYear, strDate[1]).toInt()
        // A label of six or more characters is stored unchanged; a shorter one gets mYear and a
        // dot in front of it.
        if(text.length >= 6){
            mTagDate = text
        }else {
            mTagDate = "$mYear.$text"
        }

        (activity as MainActivity).setTagS( "InEarlyFragment selectInEarlyDate ", Settings.TAG_S_GAME_DATE, mTagDate )

        (activity as MainActivity).setTagS( "inEarlyDay click DATE", Settings.TAG_S_INEARLY_SELECTED_DATE, tagDay )

        // Read back from preferences right after MainActivity stores it, so the field matches what
        // onResume will highlight.
        mTagInEarlySecectedDate = mPreferences.getString(Settings.TAG_S_INEARLY_SELECTED_DATE).get()!!

        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("inEarlyFragment", mTagDate)
    }

    /**
     * Stores the slash form of the label under the "TAG_SP_INEARLY_DATE" preference and reads it
     * back into mTagDate.
     */
    private fun formatIntentInEarlyDate(text: String) {

        mPreferences.getString("TAG_SP_INEARLY_DATE").set(inEarlyIsSelectedDayGetDay(text))
        mTagDate = mPreferences.getString("TAG_SP_INEARLY_DATE").get()!!

    }

    private fun inEarlyIsSelectedDayGetDay(str: String): String {
        // Every "." becomes "/" and mYear is put in front, so with mYear Y the label "a.b" becomes
        // "Y/a/b". The result is also written to mTagDate as a side effect.
        val strMonthMD = "$mYear/${str.replace(".", "/")}"
        mTagDate = strMonthMD
        
        return strMonthMD
    }

    companion object {

        fun newInstance() : InEarlyFragment = InEarlyFragment()

        @JvmStatic
        fun newInstance(date: String) = InEarlyFragment().apply {
            arguments = Bundle().apply {

                putString(Settings.TAG_S_GAME_DATE, date)
            }
        }
    }

    /**
     * The host context must implement this interface, because onAttach casts to it.
     */
    interface InEarlyFragmentCallback {

        fun callActInEarly(mInEarlyTag: String)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun stopLoad() {

    }

    /**
     * Resets the TAG_FILTER preference to false and the stored selected day to "D1", so the next
     * instance starts on the first day. dataUIClose does nothing here when the view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataUIClose()
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(false)
        TAG_FILTER = BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).get()!!
        (activity as MainActivity).setTagS( "inEarlyDay click DATE", Settings.TAG_S_INEARLY_SELECTED_DATE, "D1" )
        mTagInEarlySecectedDate = mPreferences.getString(Settings.TAG_S_INEARLY_SELECTED_DATE).get()!!
    }

    override fun onStart() {
        super.onStart()
        dataUIClose()
        // The loading dialog is shown, then the calling thread sleeps for 100 ms before the dialog
        // is hidden again.
        showLoadingDialog()

        SystemClock.sleep(100)
        hideLoadingDialog()
    }

    /**
     * Shows the card again for the stored sport and picks the highlight from the TAG_FILTER
     * preference. Because a detail tap set that preference to true, coming back from a match
     * restores the chosen day.
     */
    override fun onResume() {
        super.onResume()
        dataUIClose()
        dataUI()

        TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()!!
        if(TAG_FILTER) {
            inEarlyDayIsSelected(mTagInEarlySecectedDate)
        } else {
            inEarlyDayIsSelected("D1")
        }
    }

    /**
     * Loads the stored today date as the "D1" selection through selectInEarlyDate, then cancels
     * the handler and requests data again under the "InEarlyFragment" tag.
     */
    private fun initToday() {
        mTagDate = mPreferences.getString(Settings.TAG_S_TODAY_DATE).get()!!
        selectInEarlyDate(mTagDate, "D1")

        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("InEarlyFragment", mTagDate)
    }
    private fun resume() {
        inEarlyDayIsSelected("D1")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement InEarlyFragmentCallback.
        mCallback = context as InEarlyFragmentCallback
    }

    /**
     * true shows and loops the empty-state animation and sets tag; false hides it and clears tag.
     */
    fun setAniRace(ani: Boolean) {

        if (ani) {

            // The animation is shown when either list is empty. For example, a filled football
            // list with an empty basketball list still passes this check.
            if(mLiveDataFBInEarly.isEmpty() || mLiveDataBBInEarly.isEmpty()) {
                icRace?.let { show(it, ani) }
                show(requireView().findViewById<LinearLayout>(R.id.ll_race), ani)


                /*=================動畫設置===============*/
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
                // LottieDrawable.INFINITE makes the animation repeat until the view is hidden.
                icRace?.findViewById<LottieAnimationView>(R.id.viRace)?.repeatCount = LottieDrawable.INFINITE

                tag = true
            }
        } else {
            icRace?.let { show(it, ani) }
            show(requireView().findViewById<LinearLayout>(R.id.ll_race), ani)
            tag = false
        }
    }

    /**
     * Records that the empty-state animation was shown, so onHiddenChanged can start it again when
     * the fragment becomes visible.
     */
    var tag = false
    override fun onHiddenChanged(hidden: Boolean) {

        // When the fragment is shown again after the animation was displayed, it restarts the
        // animation; setAniRace sets tag to true again, so the next line clears it. It then stores
        // TAG_FILTER as false through MainActivity and copies the flag back.
        if (!hidden && tag) {
            setAniRace(tag)
            tag = false
            (activity as MainActivity).setTagB( "MainActiity InEarlyFragment", Settings.TAG_FILTER, false )
            TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()!!
        }
    }
}
