/*
 * Adds nothing to BaseAndroidViewModel beyond passing the Application through.
 */
package com.bralerio.antsports.view.home.analysis

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel

class AnalysisViewModel(application: Application) : BaseAndroidViewModel(application) {

}
