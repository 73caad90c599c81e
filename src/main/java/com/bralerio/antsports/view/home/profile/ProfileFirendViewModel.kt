/*
 * Holds the view model that ProfileFirendActivity requests, exposing the RaceClientService
 * instance returned by getInstance when the view model is created.
 */
package com.bralerio.antsports.view.home.profile

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService

class ProfileFirendViewModel(application: Application): BaseAndroidViewModel(application) {
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()
}
