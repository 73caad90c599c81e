/*
 * Shows a looping "coming soon" Lottie animation on the schedules tab and restarts it whenever the
 * fragment is shown again after being hidden. The tag flag lets init start the animation only
 * once, while onHiddenChanged starts it again without checking the flag. The "page" argument is
 * copied from the arguments on each resume and falls back to "empty" when it is absent.
 */
package com.bralerio.antsports.view.home.analysis

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.orhanobut.logger.Logger
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment

class AnaSchedulesFragment : BaseHomeViewModelFragment<AnalysisViewModel>() {
    override fun getTAG() = TAG
    private val TAG = "AnaSchedulesFragment"
    /**
     * True once the animation has been started, and init skips its work while it is set.
     */
    var tag = false
    private var pag = ""

    companion object {
        @JvmStatic
        fun newInstance(page: String = "") = AnaSchedulesFragment().apply {
            arguments = bundleOf("page" to page)
        }
    }

    override fun onResource(): Int = R.layout.fragment_anaschedules

    override fun initViewModel(): Class<AnalysisViewModel> = AnalysisViewModel::class.java

    override fun initial(savedInstanceState: Bundle?, view: View) {
        btnClick()
        liveDataObserver()
        init()
    }

    override fun onResume() {
        super.onResume()
        // Falls back to "empty" only when the arguments or the "page" key are missing.
        pag = arguments?.getString("page") ?: "empty"
    }

    fun liveDataObserver() {

    }

    fun init() {
        // Stops a repeat call from restarting the animation that initial already started.
        if (!tag) {
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).playAnimation()
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).loop(true)
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).setRepeatCount(LottieDrawable.INFINITE)
            tag = true
        }
    }

    override fun lazyLoad() {
        "Fragment1" + (if (isInit) "已经初始并已经显示给用户可以加载数据" else "没有初始化不能加载数据") + ">>>>>>>>>>>>>>>>>>>"
    }

    override fun stopLoad() = Unit

    /**
     * Fragment切换显示 Hidden状态时调用
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Runs only when the fragment becomes visible; hiding it does not stop the animation.
        if (!hidden) {
            Logger.d("info 6666666 NewsFragment 666   == onHiddenChanged ")
            // Cleared and then set again around the restart, so later calls to init still skip it.
            tag = false
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).playAnimation()
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).loop(true)
            requireView().findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.icRaceComingCoon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).setRepeatCount(LottieDrawable.INFINITE)
            tag = true
        }
    }

    private fun btnClick() {

    }
}
