/*
 * Holds only the shared race client instance and declares no requests or state of its own.
 */
package com.bralerio.antsports.view.home.analysis

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService

class AnaHotViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = RaceClientService.getInstance()
}
