/*
 * Holds a RaceClientService instance for the avatar edit page and adds no methods of its own.
 */
package com.bralerio.antsports.view.home.profile

import android.app.Application

import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService

class ProfileLogoEditViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

}
