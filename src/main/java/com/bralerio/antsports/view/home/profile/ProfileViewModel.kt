/*
 * View model for the profile page, adding nothing to BaseAndroidViewModel.
 */
package com.bralerio.antsports.view.home.profile

import android.app.Application

import com.bralerio.antsports.base.BaseAndroidViewModel

class ProfileViewModel (application: Application) : BaseAndroidViewModel(application){

}
