/*
 * Fetches the country list and performs member login through the shared RaceClientService, and
 * exposes the results as LiveData. Each request runs on the IO scheduler and is observed on the
 * main thread. Each subscription is added to the inherited composite. A response counts as a
 * success only when externalcode is 200, and then its externaldata is cast to the expected payload
 * type. Login failures go to the base class's error LiveData, while country-list failures are only
 * logged.
 */
package com.bralerio.antsports.view.home.login

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.CountryInfoVo
import com.bralerio.antsports.model.home.CountryInfoVoData
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class LoginAccPassForgotViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = RaceClientService.getInstance()

    /**
     * Receives a value only when the response code is 200 and the payload and its data list are
     * non-null, so observers may never be notified.
     */
    val getCountryInfoLiveData: MutableLiveData<List<CountryInfoVoData>> by lazy { MutableLiveData<List<CountryInfoVoData>>() }
    val loginLiveData: MutableLiveData<UserLoginVo> by lazy { MutableLiveData<UserLoginVo>() }

    fun getCountryInfoVoModel() {
        mServiceTyche.getCountryInfoVoClient()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                if (it.externalcode == 200) {
                    Logger.d("info 666 model getCountryInfoVoModel 【 size== " + (it.externaldata as CountryInfoVo?)?.data?.size + " 】   ==data==: " + it.externaldata + " 】")
                    (it.externaldata as CountryInfoVo?)?.data?.let {
                        getCountryInfoLiveData.postValue(it)
                    }
                }
            }, {
                Logger.e(it.message.toString())
            }).addTo(composite)
    }

    fun memberLoginModel(
        countrycode: String,
        telephone: String,
        password: String,
        deviceid: String,
        ipaddress: String,
    ) {
        mServiceTyche
            .memberLogin(countrycode, telephone, password, deviceid, ipaddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                when (it.externalcode) {
                    200 -> {
                        Logger.d("info 666 model memberLogin 200 】")
                        // The nullable cast means a 200 response without a UserLoginVo payload
                        // posts null rather than throwing.
                        loginLiveData.postValue(it.externaldata as UserLoginVo?)
                    }
                    else -> {
                        // Forwards the server's externalcode and errorcode to the base class for
                        // error display.
                        setErrorResponseLiveData(it.externalcode, it.errorcode)
                    }
                }
            }, {
                // Network or parse exceptions use the argument-less error overload.
                setErrorResponseLiveData()
                Logger.e(it.message.toString())
            }).addTo(composite)
    }
}
