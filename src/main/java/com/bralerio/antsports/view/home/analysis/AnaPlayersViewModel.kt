/*
 * Keeps the RaceClientService instance returned by getInstance in an Application-scoped view model
 * and adds nothing else.
 */
package com.bralerio.antsports.view.home.analysis

import android.app.Application

import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService

class AnaPlayersViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche = RaceClientService.Companion.getInstance()

}
