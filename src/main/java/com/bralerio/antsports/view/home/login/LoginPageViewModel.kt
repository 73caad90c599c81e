/*
 * Backs the login page by fetching the country list and submitting a phone-and-password login
 * through the shared RaceClientService. Results are published to LiveData for the view to observe.
 * Each call runs on the IO scheduler, delivers on the main thread and registers its subscription
 * in the base class's composite. Country results are cut to one entry per country code before
 * posting. A login reply with code 200 posts its payload, while other codes and stream errors go
 * to the base error handling.
 */
package com.bralerio.antsports.view.home.login

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.CountryInfoVoData
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class LoginPageViewModel(application: Application): BaseAndroidViewModel(application) {
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    /**
     * Built on first access, so the view's observers and this class's posts share one instance.
     */
    val getCountryInfoLiveData by lazy { MutableLiveData<List<CountryInfoVoData>>() }
    val LoginLiveData by lazy { MutableLiveData<UserLoginVo>() }

    fun getCountryInfoVoModel() {
        mServiceTyche.getCountryInfoVoClient()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when(result.externalcode) {
                    200 -> {
                        Logger.d("info 666 model getCountryInfoVoModel 【 size== ${result.externaldata?.data?.size}   ==data==: ${result.externaldata} 】")
                        // A null wrapper or a null list posts nothing, so any earlier value stays
                        // in place.
                        result.externaldata?.data?.let { data ->
                            // Keep only the first entry for each country code
                            val set = HashSet<Int?>()
                            val countryListPureData: MutableList<CountryInfoVoData> = ArrayList()
                            data.forEach {
                                // add returns false for a code already seen. For codes 86, 86, 1
                                // the list keeps the first 86 entry and the 1, in that order. A
                                // null code is also kept only once.
                                if (set.add(it.countryCode)) {
                                    countryListPureData.add(it)
                                }
                            }
                            getCountryInfoLiveData.postValue(countryListPureData)
                        }
                    }
                }
            }, { e ->
                Logger.e(e.message.toString())
            })
            .addTo(composite)
    }

    fun memberLogin(countrycode: String, telephone: String, password: String, deviceid: String, ipaddress: String){
        mServiceTyche.memberLogin(countrycode, telephone, password, deviceid, ipaddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when(result.externalcode) {
                    200 -> {
                        Logger.d("info 666 model memberLogin 200 】")
                        LoginLiveData.postValue(result.externaldata)
                    }
                    else -> {
                        // Forwards both the server code and its error code to the base class's
                        // error handling.
                        setErrorResponseLiveData(result.externalcode, result.errorcode)
                    }
                }
            }, { e ->
                setErrorResponseLiveData()
                Logger.e(e.message.toString())
            })
            .addTo(composite)
    }
}
