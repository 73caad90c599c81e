/*
 * Holds the shared RaceClientService instance for the document screen and makes no requests of its
 * own.
 */
package com.bralerio.antsports.view.home.profile

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService

class ProfileAboutListViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche = RaceClientService.getInstance()

}
