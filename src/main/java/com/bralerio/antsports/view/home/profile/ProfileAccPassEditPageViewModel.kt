/*
 * Runs the member login request on an IO scheduler and handles the reply on the main thread,
 * reporting through LiveData. An externalcode of 200 publishes the payload to loginLiveData. Any
 * other code, or a stream error, goes to the base class error handler instead.
 */
package com.bralerio.antsports.view.home.profile

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.AttentionAddVo
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ProfileAccPassEditPageViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche = RaceClientService.getInstance()
    /**
     * Both LiveData holders are lazy, so each object is created on first access.
     */
    val updateUserPasswordLiveData by lazy { MutableLiveData<AttentionAddVo>() }
    val loginLiveData by lazy { MutableLiveData<UserLoginVo>() }

    fun memberLoginModel(countrycode: String, telephone: String, password: String,deviceid:String,ipaddress:String) {
        mServiceTyche.memberLogin(countrycode, telephone, password,deviceid,ipaddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only 200 counts as success; for any other value the server's externalcode and
                // errorcode are passed on unchanged.
                when (it.externalcode) {
                    200 -> {
                        loginLiveData.postValue(it.externaldata)
                    }
                    else -> {

                        setErrorResponseLiveData(it.externalcode, it.errorcode)

                    }
                }

            }, {
                // Stream failures call the error handler with no codes and log the exception
                // message.
                setErrorResponseLiveData()
                Logger.e(it.message.toString())
            }).addTo(composite)
    }
}
