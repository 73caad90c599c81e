/*
 * Adds nothing to BaseAndroidViewModel; AnaPointsFragment gets its data from MainViewModel.
 */
package com.bralerio.antsports.view.home.analysis

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel

class AnaPointsViewModel(application: Application) :
    BaseAndroidViewModel(application)
