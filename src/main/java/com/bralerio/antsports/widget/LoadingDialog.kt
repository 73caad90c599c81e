/*
 * Shows a loading view from view_loading_dialog, starts its Lottie animation when set up, and
 * marks the dialog non-cancelable.
 */
package com.bralerio.antsports.widget

import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseDialog

class LoadingDialog : BaseDialog() {
    override fun onResource() = R.layout.view_loading_dialog

    /**
     * Left empty, so this dialog adds no window styling of its own.
     */
    override fun onWindowStyle() { }

    override fun initial(savedInstanceState: Bundle?, view: View) {
        view.findViewById<LottieAnimationView>(R.id.icLoading).playAnimation()
        isCancelable = false
    }
}
