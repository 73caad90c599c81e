/*
 * Shows a points leaderboard in the analysis section, taking its data from the hosting activity's
 * shared MainViewModel rather than from its own view model. initial must run first, because it
 * sets mainViewModel, which the observers, showPointNoData's callers and onResume all use. Each
 * onResume hides the empty state and asks the shared model to reload seasons for the sport kind
 * and competition ids held in UserUtil. The LiveData observers then either fill the list for sport
 * kind "1" (FB views) or "2" (BB views), or show a looping Lottie empty-state animation.
 */
package com.bralerio.antsports.view.home.analysis

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.model.home.AnaLeaderboardVoData
import com.bralerio.antsports.util.UserUtil
import com.bralerio.antsports.view.MainActivity
import com.bralerio.antsports.view.MainViewModel

class AnaPointsFragment : BaseHomeViewModelFragment<AnaPointsViewModel>() {
    override fun getTAG() = TAG
    /**
     * Set in initial from MainActivity; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainViewModel: MainViewModel

    private val TAG = "AnaPointsFragment"
    /**
     * Holds the latest leaderboard emission, even an empty one, and is also read by the no-data
     * observer to decide visibility.
     */
    var getAnaLeaderboard = mutableListOf<AnaLeaderboardVoData>()
    var getAnaLeaderboardNoData = mutableListOf<AnaLeaderboardVoData>()
    companion object {
        @JvmStatic
        fun newInstance() = AnaPointsFragment()
    }

    override fun onResource(): Int = R.layout.fragment_anapoints
    override fun initViewModel(): Class<AnaPointsViewModel> = AnaPointsViewModel::class.java

    override fun initial(savedInstanceState: Bundle?, view: View) {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainViewModel = (activity as MainActivity).viewModel
        showPointNoData(false)
        btnClick()
        liveDataObserver()
        if (userVisibleHint) init()
    }

    fun liveDataObserver() {
        // Observers use the fragment as lifecycle owner; an empty list changes nothing on screen,
        // so the previous rows stay visible.
        mainViewModel.getAnaLeaderboardLiveData.observe(this, {
            getAnaLeaderboard = it.toMutableList()
            if (getAnaLeaderboard.isNotEmpty()) {
                showPointNoData(false)
                setRecyclerView(getAnaLeaderboard)
            }
        })
        mainViewModel.getAnaLeaderboardLiveDataNoData.observe(this, {
            getAnaLeaderboardNoData = it.toMutableList()
            // Visibility comes from the last leaderboard list, not this payload: if the
            // leaderboard last emitted three rows, the empty state stays hidden; if it emitted an
            // empty list or nothing yet, the animation shows.
            if (getAnaLeaderboard.isNotEmpty()) {
                showPointNoData(false)
            } else {
                showPointNoData(true)
            }
        })
    }

    fun showPointNoData(show: Boolean) {
        // The empty-state view is nested inside the included layout, so it needs two lookups.
        val viNoData = requireView().findViewById<View>(R.id.ic_ana_no_data).findViewById<View>(R.id.icAnaNoData)
        if (show) {
            requireView().findViewById<RelativeLayout>(R.id.llDataTitleFB).show(false)
            requireView().findViewById<RelativeLayout>(R.id.llDataTitleBB).show(false)
            viNoData.visibility = View.VISIBLE
            // loop(true) plus an INFINITE repeat count keeps the animation running until the view
            // is hidden.
            viNoData.findViewById<LottieAnimationView>(R.id.viAnaNoData).playAnimation()
            viNoData.findViewById<LottieAnimationView>(R.id.viAnaNoData).loop(true)
            viNoData.findViewById<LottieAnimationView>(R.id.viAnaNoData).setRepeatCount(LottieDrawable.INFINITE)
        } else {
            // A sport kind other than "1" or "2" leaves both headers in their current state.
            if (UserUtil.TAG_ANA_SPORT_KIND_ID == "1") {
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleFB).show(true)
            } else if (UserUtil.TAG_ANA_SPORT_KIND_ID == "2") {
                requireView().findViewById<RelativeLayout>(R.id.llDataTitleBB).show(true)
            }
            viNoData.visibility = View.GONE
        }
    }

    /**
     * Builds a new layout manager and adapter on every emission; for sport kinds other than "1" or
     * "2" nothing is drawn.
     */
    private fun setRecyclerView(list: MutableList<AnaLeaderboardVoData>) {
        if (UserUtil.TAG_ANA_SPORT_KIND_ID == "1") {
            requireView().findViewById<RelativeLayout>(R.id.llDataTitleFB).show(true)
            // The other sport's header is hidden so only one title row is visible at a time.
            requireView().findViewById<RelativeLayout>(R.id.llDataTitleBB).show(false)
            requireView().findViewById<RecyclerView>(R.id.rvAnapointsFB).apply {
                this.isNestedScrollingEnabled = false
                // Tells RecyclerView that item changes do not resize the list itself, so it can
                // skip re-measuring.
                setHasFixedSize(true)
                setItemViewCacheSize(10)
                this.isDrawingCacheEnabled = true
                drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
                adapter = AnaPointsFBRvAdapter(context, list)
            }
        } else if (UserUtil.TAG_ANA_SPORT_KIND_ID == "2") {
            requireView().findViewById<RelativeLayout>(R.id.llDataTitleFB).show(false)
            requireView().findViewById<RelativeLayout>(R.id.llDataTitleBB).show(true)
            requireView().findViewById<RecyclerView>(R.id.rvAnapointsBB).apply {
                this.isNestedScrollingEnabled = false
                setHasFixedSize(true)
                setItemViewCacheSize(10)
                this.isDrawingCacheEnabled = true
                drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
                adapter = AnaPointsBBRvAdapter(context, list)
            }
        }
    }

    private fun btnClick() {

    }

    fun init() {

    }

    /**
     * Fragment切换显示 Hidden状态时调用
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Logger.d("info 6666666 AnaPointsFragment ================= onHiddenChanged ================= ")
        if (!hidden) {
            Logger.d("info 6666666 AnaPointsFragment onHiddenChanged !hidden")
        }
    }

    override fun lazyLoad() = Unit

    /**
     * Only logs; nothing is stopped.
     */
    override fun stopLoad() = Logger.d("info 6666666 AnaPointsFragment ================= stopLoad =================已经对用户不可见，可以停止加载数据")

    override fun onResume() {
        super.onResume()
        Logger.d("info 6666666 AnaPointsFragment ================= onResume ================= ")
        //资料统计重开一次
        showPointNoData(false)
        mainViewModel.getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID, UserUtil.TAG_ANA_COMPETITION_ID)
    }

}
