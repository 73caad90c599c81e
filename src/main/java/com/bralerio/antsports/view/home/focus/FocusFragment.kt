/*
 * Shows the user's followed games as either a football or a basketball card list, picked by the
 * stored sport-kind preference, and lets each row open a game detail screen or toggle whether the
 * game is followed. Data arrives through two LiveData streams on the host MainActivity's
 * MainViewModel. Each emission shows the matching card, rebuilds that list's adapter and swaps in
 * an animated empty placeholder when the list is empty. One scroll listener records the top row's
 * position and offset so the next rebuild restores it. Pull-to-refresh and follow changes both ask
 * MainActivity to cancel its handler and reload through selectAPI.
 */
package com.bralerio.antsports.view.home.focus

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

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
import com.bralerio.antsports.view.home.race.basketball.adapterbasketball.BBAllRvAdapter
import com.bralerio.antsports.view.home.race.football.FBRaceInfoActivity
import com.bralerio.antsports.view.home.race.football.adapterfootball.FBAllRvAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader

import io.reactivex.disposables.Disposable

import unnamed.DataItemBasketball

/**
 * Requires the host to be MainActivity: initial, refresh, favorite and hidden-change paths all
 * cast activity to it, so attaching this fragment anywhere else throws ClassCastException.
 */
class FocusFragment : BaseHomeViewModelFragment<FocusViewModel>() {

    private val TAG = "FocusFragment"
    override fun getTAG(): String {
        return TAG
    }
    /**
     * Sport kind read from preferences: "1" selects the football card, "2" the basketball card,
     * and any other value shows neither. It is reread in dataUI, addFavorite and delFavorite, so
     * it follows preference changes.
     */
    lateinit var mTagSportKindID: String
    lateinit var mTagDate:String
    lateinit var mTagGameType:String
    lateinit var deviceid: String
    lateinit var mRecyclerView: RecyclerView
    /**
     * Overwritten by each setupItemClick call, so it refers only to the most recent click
     * subscription.
     */
    private var subscribe: Disposable? = null
    /**
     * Decides which request name the pull-to-refresh passes to selectAPI. It is reloaded from
     * preferences in initial, onDestroy and onHiddenChanged.
     */
    var TAG_FILTER = false
    /**
     * Pixel top of the first visible row, negative when that row is partly scrolled off; it pairs
     * with lastPosition. Both start at 0, so the first rebuild scrolls to the top.
     */
    private var lastOffset = 0
    private var lastPosition = 0
    var tag = false
    var mLiveDataFBFocus:List<DataItemFootball> = ArrayList()
    var mLiveDataBBFocus:List<DataItemBasketball> = ArrayList()
    private lateinit var mainViewModel: MainViewModel

    /**
     * Empty-state container found inside the included layout; setAniFocus(true) shows it.
     */
    var icRaceFocus : View ?= null
    var llRaceViewCardFBFocus : LinearLayout? = null
    var llRaceViewCardBBFocus : LinearLayout? = null
    lateinit var attrs: AttributeSet
    /**
     * Counts load-more pulls, starting at 1; it is only logged.
     */
    var i = 1


    interface FocusFragmentCallback {
        fun callActFocus(msg: String)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            FocusFragment()
    }

    override fun onResource(): Int {
        return R.layout.fragment_focus
    }

    override fun initViewModel(): Class<FocusViewModel> {
        return FocusViewModel::class.java
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * mainViewModel and the preference values must be read before initView and liveDataObserver
     * run, because dataUI reads mTagSportKindID and the observers use mainViewModel.
     */
    override fun initial(savedInstanceState: Bundle?, contentView: View) {
        mainViewModel = (activity as MainActivity).viewModel
        deviceid = mPreferences.getString(Settings.TAG_S_DEVICEID).get()
        mTagDate = mPreferences.getString(Settings.TAG_S_GAME_DATE).get()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mTagGameType = mPreferences.getString(Settings.TAG_S_GAME_TYPE).get()
        TAG_FILTER = BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).get()
        // The cast to a non-null View throws if either lookup finds nothing, so the layout must
        // contain both ids.
        icRaceFocus = requireView().findViewById<View>(R.id.ic_race_focus)?.findViewById<View>(R.id.llRaceNoFocus) as View
        llRaceViewCardFBFocus = requireView().findViewById<LinearLayout>(R.id.llRaceViewCard_FB_Focus)?.findViewById(R.id.llRaceViewCardFBFocus)
        llRaceViewCardBBFocus = requireView().findViewById<LinearLayout>(R.id.llRaceViewCard_BB_Focus)?.findViewById(R.id.llRaceViewCardBBFocus)
        initView()
        liveDataObserver()
        btnClick()
    }




    private fun btnClick() {
    }

    /**
     * Hides both cards, then shows the one matching the freshly read sport kind. For example, "2"
     * leaves only the basketball card visible.
     */
    private fun dataUI(){
        this.dataUIClose()
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        if (mTagSportKindID == "1") {
            llRaceViewCardFBFocus?.show(true)
        } else if (mTagSportKindID == "2") {
            llRaceViewCardBBFocus?.show(true)
        }

    }

    private fun dataUIClose(){
        llRaceViewCardFBFocus?.show(false)
        llRaceViewCardBBFocus?.show(false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.d("info 6666666 FocusFragment ================= onActivityCreated =================")
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<MySmartRefreshLayout>(R.id.refresh_parent)?.apply {
            //設置 Header 為 Material樣式
            setRefreshHeader(MaterialHeader(this@FocusFragment.context).setColorSchemeColors(this@FocusFragment.resources.getColor(
                R.color.color_main_bar_bottom),this@FocusFragment.resources.getColor(
                R.color.color_main_bar_bottom),this@FocusFragment.resources.getColor(R.color.color_race_page_background)) as RefreshHeader)

            // 设置 Footer 为 经典样式
            setRefreshFooter(ClassicsFooter(this@FocusFragment.context) as RefreshFooter)

            // finishRefresh(300) ends the spinner after 300 ms, whether or not the request has
            // finished. The reload then uses "intentPageData" when the filter flag is set and
            // "swipeToRefresh" otherwise, both with the date read in initial.
            setOnRefreshListener { refreshlayout ->
                refreshlayout.finishRefresh(300)
                (activity as MainActivity).cancelHandler()
                if (TAG_FILTER){
                    (activity as MainActivity).selectAPI("intentPageData",mTagDate)
                } else{
                    (activity as MainActivity).selectAPI("swipeToRefresh",mTagDate)
                }
            }
            // Only closes the footer and increments the counter; no data is requested.
            setOnLoadMoreListener { refreshlayout ->
                refreshlayout.finishLoadMore(300)
                i++
                Logger.d("wy", "onLoadMore i: $i")
            }
        }
    }

    private fun initView() {
        this.dataUI()

    }



    override fun onDestroy() {
        super.onDestroy()
        this.dataUIClose()
        // Writes false and reads it back, so the field matches the stored preference.
        BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).set(false)
        TAG_FILTER = BaseApplication.rxPreferences.getBoolean(Settings.TAG_FILTER).get()
    }



    override fun onStart() {
        super.onStart()
        dataUIClose()
        showLoadingDialog()
        // Blocks the calling thread for 100 ms between showing and hiding the loading dialog.
        SystemClock.sleep(100)
        hideLoadingDialog()

    }

    override fun onResume() {
        super.onResume()
        // dataUI already hides both cards before showing one, so the result is the card for the
        // current sport kind.
        dataUIClose()
        dataUI()

    }

    private fun resume() {
    }

    override fun lazyLoad() {
    }

    override fun stopLoad() {
    }

    /**
     * Both observers use the fragment as lifecycle owner. On each emission they show the right
     * card, store the list and rebuild the list.
     */
    private fun liveDataObserver() {
        mainViewModel.getFBModelLiveDataFocus.observe(this, { mLiveDataFBFocus ->
            this.dataUI()
            this.mLiveDataFBFocus = mLiveDataFBFocus
            adapterFBFocus()
        })

        mainViewModel.getBBModelLiveDataFocus.observe(this, { mLiveDataBBFocus ->
            this.dataUI()
            this.mLiveDataBBFocus = mLiveDataBBFocus
            adapterBBFocus()
        })

    }

    /**
     * Builds a separate FBAllRvAdapter only to subscribe to its clickEvent; the list on screen
     * uses the adapter created in adapterFBFocus. Nothing is built when the context is null.
     */
    private fun setupItemClickFBAll(mFBModelLiveData: List<DataItemFootball>) {
        val adapterFB = context?.let { FBAllRvAdapter(it, mFBModelLiveData) }
        if (adapterFB != null) {
            this.subscribe = adapterFB.clickEvent.subscribe {
                Logger.d("info 6666666 FocusFragment FBsubscribe click ")
            }
        }
    }

    private fun setupItemClickBBAll(mBBModelLiveData: List<DataItemBasketball>) {
        val adapterBB = context?.let { BBAllRvAdapter(it, mBBModelLiveData) }
        if (adapterBB != null) {
            this.subscribe = adapterBB.clickEvent.subscribe{
                Logger.d("info 6666666 FocusFragment BBsubscribe click ")
            }
        }
    }

    /**
     * Points mRecyclerView at the football list and registers the scroll listener once. It then
     * installs a new layout manager and adapter, toggles the empty state, and queues the saved
     * scroll position before attaching the adapter.
     */
    fun adapterFBFocus() {
        setupItemClickFBAll(mLiveDataFBFocus)

        mRecyclerView = requireView().findViewById(R.id.rvCardFBFocus)
        adapterAndOffset()
        val recyclerView = mRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }


        val adapter = FBAllRvAdapter(recyclerView.context, mLiveDataFBFocus)
        adapter.setOnItemClickListener(object : FBAllRvAdapter.IOnItemClickListener<DataItemFootball, Boolean, String> {
            // When intent is true, the row opens the football detail screen with the game id and a
            // custom transition. Otherwise it toggles the follow state: favoriteS "0" adds the
            // game to followed games, and any other value removes it.
            override fun onItemClick(t: DataItemFootball, intent: Boolean, favoriteS: String) {


                recyclerView.requestFocus()
                adapter.context
                if (intent) {
                    activity?.apply {
                        val intent = Intent(this@FocusFragment.context, FBRaceInfoActivity::class.java)
                        intent.putExtra(Settings.GAMEID, t.gameID)
                        startActivity(intent)
                        overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                    }
                } else {
                    if (favoriteS == "0") {
                        this@FocusFragment.addFavorite(t.gameID)
                    } else {
                        this@FocusFragment.delFavorite(t.gameID)
                    }
                }
            }
        })


        // An empty list starts the placeholder animation and hides both cards. A non-empty list
        // hides the placeholder and shows only the card for the current sport.
        if (adapter.items.size == 0) {
            this.setAniFocus(true)
        } else {
            this.setAniFocus(false)
        }

        // scrollToPositionWithOffset on a LinearLayoutManager stores a pending position that the
        // next layout applies, so calling it before the adapter is attached still takes effect.
        if (lastPosition >= 0) {
            scrollToPosition()
        }

        recyclerView.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvCardFBFocus).adapter?.notifyDataSetChanged()

    }

    /**
     * Mirrors adapterFBFocus for rvCardBBFocus, BBAllRvAdapter and BBRaceInfoActivity. Both lists
     * share lastPosition and lastOffset, so a rebuild restores whichever list scrolled last.
     */
    fun adapterBBFocus() {
        setupItemClickBBAll(mLiveDataBBFocus)

        mRecyclerView = requireView().findViewById(R.id.rvCardBBFocus)
        adapterAndOffset()
        val recyclerView = mRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }


        val adapter = BBAllRvAdapter(recyclerView.context, mLiveDataBBFocus)
        adapter.setOnItemClickListener(object : BBAllRvAdapter.IOnItemClickListener<DataItemBasketball, Boolean, String> {
            override fun onItemClick(t: DataItemBasketball, intent: Boolean, favoriteS: String) {
                recyclerView.requestFocus()
                adapter.context
                if (intent) {
                    activity?.apply {
                        val intent = Intent(this@FocusFragment.context, BBRaceInfoActivity::class.java)
                        intent.putExtra(Settings.GAMEID, t.gameID)
                        startActivity(intent)
                        overridePendingTransition(R.anim.anim_start_enter, R.anim.anim_start_out)
                    }
                } else {
                    if (favoriteS == "0") {
                        this@FocusFragment.addFavorite(t.gameID)
                    } else {
                        this@FocusFragment.delFavorite(t.gameID)
                    }
                }
            }
        })


        if (adapter.items.size == 0) {
            this.setAniFocus(true)
        } else {
            this.setAniFocus(false)
        }

        if (lastPosition >= 0) {
            scrollToPosition()
        }

        recyclerView.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvCardBBFocus).adapter?.notifyDataSetChanged()

    }




    /**
     * On every scroll-state change, it retargets mRecyclerView to the list that scrolled and
     * records its top row. For example, if row 5 is scrolled 40 px up, lastPosition becomes 5 and
     * lastOffset becomes -40.
     */
    private val focusScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (recyclerView.layoutManager != null) {
                mRecyclerView = recyclerView
                getPositionAndOffset()
            }
        }
    }

    // Remembers the top item's position and offset whenever the scroll state changes
    private fun adapterAndOffset() {
        // Removing before adding keeps a single registration on the list, even though the adapter
        // is rebuilt on every emission.
        mRecyclerView.removeOnScrollListener(focusScrollListener)
        mRecyclerView.addOnScrollListener(focusScrollListener)
    }

    private fun getPositionAndOffset() {
        val layoutManager = mRecyclerView?.layoutManager as LinearLayoutManager
        // getChildAt(0) is the first attached child; when the list has none, the saved values stay
        // unchanged.
        layoutManager.getChildAt(0)?.also { topView ->
            // gets item position
            lastOffset = topView.top
            lastPosition = layoutManager.getPosition(topView)
        }
    }

    private fun scrollToPosition() {
        mRecyclerView?.layoutManager?.apply {
            if (lastPosition >= 0) {
                (this as LinearLayoutManager).scrollToPositionWithOffset(lastPosition, lastOffset)
            }
        }
    }


    /**
     * Rereads the sport kind so the follow request targets the current sport. It then cancels
     * MainActivity's handler and reloads with the "FocusFragment" request name and the stored
     * date.
     */
    internal fun addFavorite(gameID: String) {

        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionAddModel(deviceid, mTagSportKindID.toString(), gameID)
        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("FocusFragment",mTagDate)

    }

    /**
     * Same steps as addFavorite, but sends the remove request.
     */
    internal fun delFavorite(gameID: String) {
        mTagSportKindID = mPreferences.getString(Settings.TAG_S_SPORT_KIND_ID).get()
        mainViewModel.getAttentionDelModel(deviceid, mTagSportKindID.toString(), gameID)
        (activity as MainActivity).cancelHandler()
        (activity as MainActivity).selectAPI("FocusFragment",mTagDate)
    }

    /**
     * Runs on both hide and show, because the hidden flag is not checked. It clears both filter
     * flags through MainActivity and reads TAG_FILTER back from mPreferences.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        (activity as MainActivity).setTagB("MainActiity FocusFragment", Settings.TAG_S_FILTER_CHECK,false)
        (activity as MainActivity).setTagB("MainActiity FocusFragment", Settings.TAG_FILTER,false)
        TAG_FILTER = mPreferences.getBoolean(Settings.TAG_FILTER).get()
    }

    /**
     * true shows the placeholder, loops its Lottie animation without end and hides both cards.
     * false hides the placeholder and shows only the card matching the last read mTagSportKindID;
     * any other value leaves both cards hidden.
     */
    fun setAniFocus(actionBoolean: Boolean) {
        if (actionBoolean) {
            icRaceFocus?.show(actionBoolean)
            icRaceFocus?.findViewById<LottieAnimationView>(R.id.viRaceNoFocus)?.apply {
                playAnimation()
                loop(true)
                repeatCount = LottieDrawable.INFINITE
            }
            llRaceViewCardFBFocus?.show(!actionBoolean)
            llRaceViewCardBBFocus?.show(!actionBoolean)

        } else {
            icRaceFocus?.show(actionBoolean)
            when(mTagSportKindID){
                "1" -> {
                    llRaceViewCardFBFocus?.show(!actionBoolean)
                }
                "2" -> {
                    llRaceViewCardBBFocus?.show(!actionBoolean)
                }
            }
        }
    }

}
