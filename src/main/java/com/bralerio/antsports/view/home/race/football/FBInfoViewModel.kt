/*
 * Empty view model; the info fragment only needs its type.
 */
package com.bralerio.antsports.view.home.race.football

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel

class FBInfoViewModel(application: Application) : BaseAndroidViewModel(application)
{

}
