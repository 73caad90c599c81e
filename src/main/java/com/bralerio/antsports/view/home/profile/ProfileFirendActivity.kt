/*
 * Shows a screen with an included Lottie animation that loops forever and a back button that
 * closes the activity. initial runs init, which starts the animation once, then liveDataObserver,
 * then btnClick, which wires the back button through clicks.
 */
package com.bralerio.antsports.view.home.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseViewModelActivity

class ProfileFirendActivity : BaseViewModelActivity<ProfileFirendViewModel>() {
    override fun initViewModel(): Class<ProfileFirendViewModel> = ProfileFirendViewModel::class.java
    lateinit var deviceid: String
    var tag = false

    override fun onResource(): Int {
        return R.layout.activity_profile_firend
    }

    override fun initial(savedInstanceState: Bundle?) {
        init()
        liveDataObserver()
        btnClick()
    }

    fun init() {
        // tag stops the visibility and animation setup from running again if init is called a
        // second time on the same instance.
        if (tag == false) {
            // The second findViewById with the same id returns the included view itself, because
            // View.findViewById matches a view's own id before searching its children.
            findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.ic_race_coming_coon).visibility = View.VISIBLE
            findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.ic_race_coming_coon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).playAnimation()
            findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.ic_race_coming_coon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).loop(true)
            // Setting repeatCount to LottieDrawable.INFINITE, together with loop(true), keeps the
            // animation repeating for as long as the view is shown.
            findViewById<View>(R.id.ic_race_coming_coon).findViewById<View>(R.id.ic_race_coming_coon).findViewById<LottieAnimationView>(R.id.viRaceComingSoon).repeatCount = LottieDrawable.INFINITE
            tag = true
        }

    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun liveDataObserver() {
    }

    private fun btnClick() {
        val icBack = findViewById<ImageButton>(R.id.icBack)
        // Each click finishes the activity, so the user returns to whatever screen is below it.
        clicks(icBack).subscribe {
            finish()
        }
    }
}
