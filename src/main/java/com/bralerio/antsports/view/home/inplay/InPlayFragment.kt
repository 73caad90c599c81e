/*
 * Shows a list of live football or basketball matches, or a looping animation when there are none.
 * initial reads the device id, date, sport kind and filter flag from preferences, then observes
 * two LiveData lists on the activity's MainViewModel. A non-empty emission shows the card for the
 * stored sport kind and rebuilds that sport's RecyclerView adapter; an empty one hides the cards
 * and starts the animation. Pull-to-refresh and favourite changes both call
 * MainActivity.cancelHandler, then selectAPI, to reload. The scroll position of the active list is
 * saved on each scroll-state change and reapplied when its adapter is rebuilt.
 */
package com.bralerio.antsports.view.home.inplay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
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
import com.bralerio.antsports.util.Settings
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel
import com.bralerio.antsports.view.home.race.basketball.BBRaceInfoActivity
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBInplayRvAdapter
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBInplayRvAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.disposables.Disposable
import unnamed.DataItemBasketball

/**
 * The host activity must be a MainActivity that implements InPlayFragmentCallback, because
 * onAttach, initial and the refresh handlers cast to those types and throw ClassCastException
 * otherwise.
 */
class InPlayFragment : BaseHomeViewModelFragment<InPlayViewModel>() {
    private val TAG = "InPlayFragment"
    /**
     * Picks the selectAPI key used on pull-to-refresh, and is read from preferences. onStart,
     * onDestroy and onHiddenChanged reset the stored preference to false and reload this field.
     */
    var TAG_FILTER = false
    /**
     * Sent with every favourite add or delete request.
     */
    lateinit var deviceid: String

    /**
     * The view model comes from the activity, so the match lists observed here are the ones the
     * activity loads.
     */
    private lateinit var mainViewModel: MainViewModel
    override fun initViewModel(): Class<InPlayViewModel> {
        return InPlayViewModel::class.java
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun onResource(): Int {
        return R.layout.fragment_inplay
    }

    override fun lazyLoad() {
    }

    override fun stopLoad() {
    }

    lateinit var attrs: AttributeSet

    /*-----mPreferences------*/
    lateinit var mTagDate: String
    /**
     * Holds "1" for football or "2" for basketball, as dataUI shows. dataUI, addFavorite and
     * delFavorite re-read it from preferences, so the basketball observer may see the value from
     * the last such read.
     */
    lateinit var mTagSportKindID: String
    lateinit var mTagGameType: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement InPlayFragmentCallback.
        mCallback = context as InPlayFragmentCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The preferences are read first, and initView runs before liveDataObserver, so icRace is set
     * before any emission reaches setAniRace.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        mainViewModel = (activity as MainActivity).viewModel

        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mTagGameType = mPreferences.getString(Settings.TAG_S_GAME_TYPE).get()
        // This flag comes from BaseApplication.rxPreferences rather than mPreferences, and the !!
        // throws if that store is null.
        TAG_FILTER = BaseApplication.rxPreferences!!.getBoolean(Settings.TAG_FILTER).get()

        initView()
        liveDataObserver()
        btnClick()
    }

    /**
     * Wires pull-to-refresh and load-more on the refresh layout, but only if the layout contains
     * refresh_parent. view!! throws if the view does not exist yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /*-----setRefreshHeader------*/
        if (this.view!!.findViewById<View>(R.id.refresh_parent) != null) {
            this.view!!.findViewById<MySmartRefreshLayout>(R.id.refresh_parent)
                .setRefreshHeader(MaterialHeader(context).setColorSchemeColors(
                    resources.getColor(R.color.color_main_bar_bottom),
                    resources.getColor(R.color.color_main_bar_bottom),
                    resources.getColor(R.color.color_race_page_background)))
            this.view!!.findViewById<MySmartRefreshLayout>(R.id.refresh_parent).setRefreshFooter(ClassicsFooter(context))
            // finishRefresh(300) closes the header after 300 ms no matter when the reload
            // finishes. Pending activity work is cancelled before the new selectAPI call.
            this.view!!.findViewById<MySmartRefreshLayout>(R.id.refresh_parent).setOnRefreshListener { refreshlayout: RefreshLayout ->
                refreshlayout.finishRefresh(300)
                (activity as MainActivity?)!!.cancelHandler()
                // Filter on sends the "intentPageData" key and filter off sends "swipeToRefresh",
                // both with the date read in initial.
                if (TAG_FILTER) {
                    (activity as MainActivity?)!!.selectAPI("intentPageData", mTagDate)
                } else {
                    (activity as MainActivity?)!!.selectAPI("swipeToRefresh", mTagDate)
                }
            }
            // Load-more fetches nothing. It only ends the footer after 300 ms and bumps the
            // counter i for logging.
            this.view!!.findViewById<MySmartRefreshLayout>(R.id.refresh_parent).setOnLoadMoreListener { refreshlayout: RefreshLayout ->
                refreshlayout.finishLoadMore(300)
                i++
                Logger.d("wy", "onLoadMore i: $i")
            }
        }
    }

    /**
     * Hides both cards, then shows the football card for kind "1" or the basketball card for kind
     * "2". Any other kind, or an empty one, leaves both hidden.
     */
    private fun dataUI() {
        dataUIClose()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        if (mTagSportKindID == "1") {
            show(
                this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardFBInPlay),
                true
            )
        } else if (mTagSportKindID == "2") {
            show(
                this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardBBInPlay),
                true
            )
        }
    }

    /**
     * The safe-call checks let this run when the view is null, as in onDestroy; in that case it
     * does nothing.
     */
    private fun dataUIClose() {
        if (this.view?.findViewById<LinearLayout>(R.id.llRaceViewCardBBInPlay) != null) {
            show(
                this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardBBInPlay),
                false
            )
        }
        if (this.view?.findViewById<LinearLayout>(R.id.llRaceViewCardFBInPlay) != null) {
            show(
                this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardFBInPlay),
                false
            )
        }
    }

    private fun initView() {
        // The !! throws if the ic_race include has no viRace child.
        icRace = this.view!!.findViewById<View>(R.id.ic_race).findViewById(R.id.viRace)!!
        dataUI()
        // Returning true consumes every touch on the header, so touches never reach the views
        // beneath it.
        this.view!!.findViewById<LinearLayout>(R.id.layoutInPlay).findViewById<LinearLayout>(R.id.layoutHead)
            .setOnTouchListener(
                object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        return true
                    }
                }
            )
    }

    var icRace: View? = null

    private var subscribe: Disposable? = null

    /**
     * Latest emitted lists. setAniRace and the basketball observer's empty-case check both read
     * them.
     */
    var mLiveDataFBInPlay: List<DataItemFootball> = ArrayList()
    var mLiveDataBBInPlay: List<DataItemBasketball> = ArrayList()

    private fun btnClick() {}

    /**
     * Both observers use the fragment itself as lifecycle owner, so they stay registered until the
     * fragment is destroyed.
     */
    private fun liveDataObserver() {
        mainViewModel.getFBModelLiveDataInPlay.observe(this, Observer { datasFBRaceInfo: List<DataItemFootball> ->
            mLiveDataFBInPlay = datasFBRaceInfo
            if (datasFBRaceInfo.isNotEmpty()) {
                setAniRace(false)
                dataUI()
                adapterFBInPlay()
            } else {
                // An empty football list hides both cards and starts the animation, whatever the
                // basketball list holds.
                show(
                    this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardFBInPlay),
                    false
                )
                show(
                    this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardBBInPlay),
                    false
                )
                setAniRace(true)
            }
        })
        mainViewModel.getBBModelLiveDataInPlay.observe(this, Observer { datasFBRaceInfo: List<DataItemBasketball> ->
            mLiveDataBBInPlay = datasFBRaceInfo
            if (datasFBRaceInfo.isNotEmpty()) {
                setAniRace(false)
                dataUI()
                adapterBBInPlay()
            } else if (mTagSportKindID != "1" || mLiveDataFBInPlay.isEmpty()) {
                show(
                    this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardFBInPlay),
                    false
                )
                show(
                    this.view!!.findViewById<LinearLayout>(R.id.llRaceViewCardBBInPlay),
                    false
                )
                setAniRace(true)
            }
        })
    }

    /**
     * Builds a second adapter only to subscribe to its click stream; the RecyclerView gets another
     * instance. Each call replaces the Disposable kept in subscribe.
     */
    private fun setupItemClickFBInPlay(datasFBRaceInfo: List<DataItemFootball>) {
        val inPlayAdapter = context?.let { FBInplayRvAdapter(it, datasFBRaceInfo) }
        if (inPlayAdapter != null) {
            subscribe = inPlayAdapter.getClickEvent().subscribe {
                Logger.d("info 6666666 InPlayFragment FB" + "subscribe click ")
            }
        }
    }

    private fun setupItemClickBBInPlay(datasFBRaceInfo: List<DataItemBasketball>) {
        val bbInplayRvAdapter = context?.let { BBInplayRvAdapter(it, datasFBRaceInfo) }
        if (bbInplayRvAdapter != null) {
            subscribe = bbInplayRvAdapter.clickEvent.subscribe {
                Logger.d("info 6666666 InPlayFragment BB" + "subscribe click ")
            }
        }
    }

    /**
     * 足球滾球
     * adapter
     */
    @SuppressLint("ClickableViewAccessibility")
    fun adapterFBInPlay() {
        setupItemClickFBInPlay(mLiveDataFBInPlay)
        // mRecyclerView is shared by both sports, so the scroll listener and the saved position
        // follow whichever list was built last.
        mRecyclerView = this.view!!.findViewById(R.id.rvCardFBInPlay)
        adapterAndOffset()
        // A fresh layout manager starts at the top, which is why the saved position is reapplied
        // afterwards.
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val adapter = FBInplayRvAdapter(mRecyclerView.context, mLiveDataFBInPlay)
        val recyclerView = mRecyclerView
        // A true intent flag opens the detail screen for the tapped match. A false flag toggles
        // the favourite using favoriteS.
        adapter.setOnItemClickListener(object : FBInplayRvAdapter.IOnItemClickListener<DataItemFootball, Boolean, String> {
            override fun onItemClick(position: DataItemFootball, intent: Boolean, favoriteS: String) {
                recyclerView.requestFocus()
                if (intent) {
                    activity?.apply {
                        startActivity(Intent(this@InPlayFragment.context, FBRaceInfoActivity::class.java)
                            .apply {
                                putExtra(Settings.GAMEID, position.gameID)
                                putExtra(Settings.LIVEURL, position.liveURL)
                            })
                        overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                    }
                } else {
                    // "0" adds the match as a favourite. Any other value deletes it.
                    if (favoriteS == "0") addFavorite(position.gameID) else delFavorite(position.gameID)
                }
            }
        })

        // The first build restores position 0 with offset 0, because both fields start at 0. A
        // stored offset of exactly 99 skips the restore.
        if (lastOffset != 99) scrollToPosition()

        mRecyclerView.adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.rvCardFBInPlay).adapter?.notifyDataSetChanged()
    }

    /**
     * Mirrors adapterFBInPlay for the basketball list, adapter and detail activity.
     */
    fun adapterBBInPlay() {
        setupItemClickBBInPlay(mLiveDataBBInPlay)
        mRecyclerView = this.view!!.findViewById(R.id.rvCardBBInPlay)
        adapterAndOffset()
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val adapter = BBInplayRvAdapter(mRecyclerView.context, mLiveDataBBInPlay)
        val recyclerView = mRecyclerView
        adapter.setOnItemClickListener(object : BBInplayRvAdapter.IOnItemClickListener<DataItemBasketball, Boolean, String> {
            override fun onItemClick(position: DataItemBasketball, intent: Boolean, favoriteS: String) {
                recyclerView.requestFocus()
                if (intent) {
                    activity?.apply {
                        startActivity(Intent(this@InPlayFragment.context, BBRaceInfoActivity::class.java)
                            .apply {
                                putExtra(Settings.GAMEID, position.gameID)
                                putExtra(Settings.LIVEURL, position.liveURL)
                            })
                        overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                    }
                } else {
                    if (favoriteS == "0") addFavorite(position.gameID) else delFavorite(position.gameID)
                }
            }
        })

        if (lastOffset != 99) scrollToPosition()

        mRecyclerView.adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.rvCardBBInPlay).adapter?.notifyDataSetChanged()
    }

    /**
     * Removing the listener before adding it keeps exactly one copy attached, however often the
     * adapter is rebuilt.
     */
    private fun adapterAndOffset() {
        mRecyclerView.removeOnScrollListener(scrollListener)
        mRecyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * On each scroll-state change it points mRecyclerView at the list that scrolled and records
     * that list's position.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mRecyclerView = recyclerView
            if (recyclerView.layoutManager != null) getPositionAndOffset()
        }
    }

    /**
     * 取得 Index值
     */
    private fun getPositionAndOffset() {
        // Child 0 is the topmost attached row, and its top is its pixel offset from the list's top
        // edge. A row at index 3 scrolled 40 px out of view gives lastPosition 3 and lastOffset
        // -40. With no children, nothing is recorded.
        val layoutManager: LinearLayoutManager? = mRecyclerView.layoutManager as LinearLayoutManager?
        layoutManager!!.getChildAt(0)?.apply {
            lastOffset = top
            lastPosition = layoutManager.getPosition(this)
        }
    }

    /**
     * 讓 游標 等於 Index值
     */
    private fun scrollToPosition() {
        // scrollToPositionWithOffset places the saved row at the saved pixel offset from the top.
        if (mRecyclerView.layoutManager != null && lastPosition >= 0) {
            (mRecyclerView.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(lastPosition, lastOffset)
        }
    }

    /**
     * 加入最愛後重新call API
     */
    private fun addFavorite(gameId: String) {
        // Re-reads the sport kind, then issues the add request. The reload follows straight after
        // getAttentionAddModel returns, using the "InPlayFragment" key and the stored date.
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionAddModel(deviceid, mTagSportKindID.toString(), gameId).apply {
            (activity as MainActivity?)!!.cancelHandler()
            (activity as MainActivity?)!!.selectAPI("InPlayFragment", mTagDate)
        }
    }

    /**
     * 刪除最愛後重新call API
     */
    private fun delFavorite(gameId: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        // Same sequence as addFavorite, but with the delete request.
        mainViewModel.getAttentionDelModel(deviceid, mTagSportKindID.toString(), gameId).apply {
            (activity as MainActivity?)!!.cancelHandler()
            (activity as MainActivity?)!!.selectAPI("InPlayFragment", mTagDate)
        }
    }

    /**
     * The view may already be gone here, so dataUIClose does nothing. The filter preference is
     * reset to false.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataUIClose()
        BaseApplication.rxPreferences!!.getBoolean(Settings.TAG_FILTER).set(false)
        TAG_FILTER = BaseApplication.rxPreferences!!.getBoolean(Settings.TAG_FILTER).get()
    }

    /**
     * Each start hides both cards until an emission or onResume shows the right one, and clears
     * the filter preference.
     */
    override fun onStart() {
        super.onStart()
        dataUIClose()
        showLoadingDialog()
        // The loading dialog is hidden 100 ms after it is shown, without blocking the calling
        // thread.
        view?.postDelayed({ hideLoadingDialog() }, 100)
        BaseApplication.rxPreferences!!.getBoolean(Settings.TAG_FILTER).set(false)
        TAG_FILTER = BaseApplication.rxPreferences!!.getBoolean(Settings.TAG_FILTER).get()
    }

    /**
     * Shows the card that matches the sport kind currently stored in preferences.
     */
    override fun onResume() {
        super.onResume()
        dataUIClose()
        dataUI()
    }

    /**
     * true shows the race animation and sets it looping, but only when at least one of the two
     * lists is empty. With 3 football rows and no basketball rows it still shows. false always
     * hides it.
     */
    fun setAniRace(b: Boolean) {
        if (b) {
            if (mLiveDataFBInPlay.isEmpty() || mLiveDataBBInPlay.isEmpty()) {
                icRace?.let { show(it, b) }
                show(view!!.findViewById<LinearLayout>(R.id.ll_race), b)
                if (icRace != null)
                    icRace!!.findViewById<LottieAnimationView>(R.id.viRace)?.playAnimation()
                if (icRace != null)
                    icRace!!.findViewById<LottieAnimationView>(R.id.viRace)?.loop(true)
                if (icRace != null)
                    // Lottie's loop(true) sets an infinite repeat count, and this later assignment
                    // keeps it infinite.
                    icRace!!.findViewById<LottieAnimationView>(R.id.viRace)?.repeatCount = LottieDrawable.INFINITE
                // Marks the animation as shown, so onHiddenChanged replays it when the fragment
                // becomes visible again.
                tag = true
            }
        } else {
            icRace?.let { show(it, b) }
            show(view!!.findViewById<LinearLayout>(R.id.ll_race), b)
            tag = false
        }
    }

    var tag = false
    /**
     * Only a reveal after the animation was shown does anything. The inner check always takes
     * setAniRace(true) here, then the flag is cleared, the activity stores false for TAG_FILTER,
     * and the field is reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (tag) {
                if (tag) setAniRace(true) else setAniRace(false)
                tag = false
                (activity as MainActivity?)!!.setTagB("MainActiity InPlayFragment", Settings.TAG_FILTER, false)
                TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()
            }
        }
    }

    /**
     * Saved scroll state, written by getPositionAndOffset and applied by scrollToPosition.
     */
    private var lastOffset: Int = 0
    private var lastPosition: Int = 0
    /**
     * Set from the host in onAttach.
     */
    private var mCallback: InPlayFragmentCallback? = null

    lateinit var mRecyclerView: RecyclerView

    /**
     * Counts load-more pulls, for logging only.
     */
    var i = 1

    /**
     * Contract the host activity must implement for the cast in onAttach to succeed.
     */
    interface InPlayFragmentCallback {
        fun callActInPlay(info: String?)
    }

    companion object {

        @JvmStatic
        fun newInstance(date: String): InPlayFragment {
            val args = Bundle()
            val fragment =
                InPlayFragment()
            args.putString(Settings.TAG_S_GAME_DATE, date)
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): InPlayFragment {
            val fragment =
                InPlayFragment()
            return fragment
        }
    }

}
