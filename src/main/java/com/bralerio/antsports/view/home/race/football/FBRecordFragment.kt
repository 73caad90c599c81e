/*
 * Shows a looping animation in the football record screen and styles a pull-to-refresh control
 * that only shows its spinner briefly. initial wires both once the view exists: initView finds the
 * animation view and starts it on the first call, and swipeToRefresh sets colours and the refresh
 * listener. The tag field is shared with onHiddenChanged, which replays or hides the animation
 * whenever the fragment becomes visible again.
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

class FBRecordFragment : BaseHomeViewModelFragment<FBRecordViewModel>() {

    override fun getTAG(): String {
        return TAG
    }

    override fun stopLoad() {

    }

    override fun lazyLoad() {

    }

    /**
     * Null until initView runs, so setAniRace called earlier does nothing through the safe calls.
     */
    var icRace: View? = null
    /**
     * Set true once the animation has been started; onHiddenChanged passes it to setAniRace.
     */
    var tag = false

    private val TAG = "FBRecordFragment"
    /**
     * initView and swipeToRefresh both call requireView, so they need the fragment's view to
     * exist.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        initView(view)
        swipeToRefresh()

    }




    private fun swipeToRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshHistoryFb).setColorSchemeColors(
            Color.parseColor("#ff8933"),
            Color.parseColor("#ff8933")
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshHistoryFb)
            .setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
        // Nothing is reloaded here; the spinner is just hidden again after a short delay
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshHistoryFb)
            .setOnRefreshListener {
                // The view is looked up again through view?. when the 300 ms delay ends, so
                // nothing happens if the fragment's view is gone by then.
                Handler().postDelayed({
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefreshHistoryFb)?.isRefreshing = false
                }, 300)
            }
    }

    private fun initView(view: View) {
        icRace =
            requireView().findViewById<View>(R.id.ic_race_coming_soon).findViewById(R.id.viRaceComingSoon)
        // The guard stops the animation from being restarted on repeat calls.
        if (!tag) {
            setAniRace(true)
            tag = true
        }
    }

    fun setAniRace(b: Boolean) {
        if (b) {
            icRace?.show(b)
            // View.findViewById also matches the view itself, so this finds icRace when it carries
            // that id.
            icRace?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.playAnimation()
            icRace?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.loop(true)
            // This keeps the repeat count infinite, matching loop(true).
            icRace?.findViewById<LottieAnimationView>(R.id.viRaceComingSoon)?.setRepeatCount(LottieDrawable.INFINITE)
        } else {
            icRace?.show(b)
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding the fragment does not stop the animation; it is only replayed on becoming
        // visible.
        if (!hidden){
            setAniRace(tag)
        }
    }
    override fun onResource(): Int = R.layout.fragment_record_fb
    override fun initViewModel(): Class<FBRecordViewModel> = FBRecordViewModel::class.java

    companion object {

        /**
         * Lets Java callers use newInstance as a static method.
         */
        @JvmStatic
        fun newInstance(): FBRecordFragment {
            return FBRecordFragment()
        }
    }
}
