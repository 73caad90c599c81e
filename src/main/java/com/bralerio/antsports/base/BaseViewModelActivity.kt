/*
 * Fetches the ViewModel class named by initViewModel and shows or hides the loading dialog from
 * its showLoadingDialog value.
 */
package com.bralerio.antsports.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

/**
 * @param VM  :  BaseAndroidViewModel
 */
abstract class BaseViewModelActivity<VM : BaseAndroidViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    abstract fun initViewModel(): Class<VM>

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so both exist when it runs; the observer is removed when the
        // activity is destroyed.
        viewModel = ViewModelProviders.of(this).get(initViewModel())
        showLoadingObserve()
        super.onCreate(savedInstanceState)
    }

    fun showLoadingObserve() {
        viewModel.showLoadingDialog.observe(this, Observer {
            if (it) showLoadingDialog() else hideLoadingDialog()
        })
    }

}
