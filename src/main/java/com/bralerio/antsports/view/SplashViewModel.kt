/*
 * Requests a login record for a device id on an IO thread and handles the result on the main
 * thread. The record reaches getUserLoginLiveData only when the response code is 200 and the
 * payload is non-null. Errors are only logged. The subscription is added to the inherited
 * composite.
 */
package com.bralerio.antsports.view

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zentevel.portal.service.webservice.GetIP.GetIPClientService
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class SplashViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = RaceClientService.getInstance()
    val getUserLoginLiveData: MutableLiveData<UserLoginVo> by lazy {
        MutableLiveData<UserLoginVo>()
    }

    private val getIPService = GetIPClientService.getInstance()

    fun getUserLogin(deviceid: String) {
        mServiceTyche.getUserLoginVoClient(deviceid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.externalcode != null && result.externalcode == 200) {
                    result.externaldata?.let {
                        getUserLoginLiveData.postValue(it)
                    }
                }
            }, {
                Logger.e(it.message.toString())
            }).addTo(composite)
    }
}
