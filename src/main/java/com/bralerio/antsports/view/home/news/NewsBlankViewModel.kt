/*
 * Android view model that only exposes the shared NewsClientService instance from getInstance as
 * mServiceTyche.
 */
package com.bralerio.antsports.view.home.news

import android.app.Application
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.news.NewsClientService

class NewsBlankViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = NewsClientService.getInstance()
}
