/*
 * Shows a football "race coming soon" Lottie animation on a swipe-to-refresh page. initial finds
 * the animation view once, starts it on first setup and turns it on again each time the fragment
 * becomes visible. The tag flag carries this state from initView to onHiddenChanged. The refresh
 * gesture only clears its spinner after a short delay.
 */
package com.bralerio.antsports.view.home.race.football

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseHomeViewModelFragment
import com.bralerio.antsports.extension.show

class FBInfoFragment : BaseHomeViewModelFragment<FBInfoViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = FBInfoFragment()
    }
    override fun onResource(): Int = R.layout.fragment_info_fb

    override fun getTAG(): String = "FBInfoFragment"
    /**
     * Set to true after the first setAniRace(true). onHiddenChanged passes it on, so an unhidden
     * fragment restarts the animation only after initView has run.
     */
    var tag:Boolean = false
    var icRace: View? = null

    override fun initViewModel(): Class<FBInfoViewModel> = FBInfoViewModel::class.java

    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView(view)
        swipeToRefresh()
    }

    override fun lazyLoad() {
    }

    override fun stopLoad() {
    }

    private fun swipeToRefresh() {
        // Both spinner colors are the same orange, so the arrow does not cycle through colors.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshIntelligenceFb).setColorSchemeColors(Color.parseColor("#ff8933"), Color.parseColor("#ff8933"))
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshIntelligenceFb).setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshIntelligenceFb)
            .setOnRefreshListener {
                // Nothing is reloaded here. After 300 ms the spinner is cleared, and view? skips
                // this if the view is gone by then.
                Handler().postDelayed({
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshIntelligenceFb)?.isRefreshing = false
                }, 300)
            }
    }

    private fun initView(view: View) {
        // Reads this.view, not the parameter, so the fragment's view must already exist.
        icRace = this.view!!.findViewById<View>(R.id.ic_race_coming_soon).findViewById<View>(R.id.viRaceComingSoon) as View

        if (!tag) {
            setAniRace(true)
            tag = true
        }
    }

    fun setAniRace(b: Boolean) {
        if (b) {
            icRace?.show(b)
            // View.findViewById also matches the view it is called on, so these three lookups
            // resolve to icRace itself.
            icRace?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.playAnimation()
            icRace?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.loop(true)
            icRace?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.setRepeatCount(LottieDrawable.INFINITE)
        }
        else {
            icRace?.show(b)

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Once tag is true, every unhide calls setAniRace(true) and replays the animation from
            // this point.
            setAniRace(tag)
        }

    }
}
