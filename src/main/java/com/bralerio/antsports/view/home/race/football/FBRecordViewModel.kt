/*
 * Holds no state or logic of its own; FBRecordFragment names it in initViewModel.
 */
package com.bralerio.antsports.view.home.race.football

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel

class FBRecordViewModel(application: Application) : BaseAndroidViewModel(application) {

}
