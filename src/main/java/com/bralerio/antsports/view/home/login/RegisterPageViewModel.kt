/*
 * Backs the registration page by loading the country list, requesting a verification code for a
 * phone number, running a countdown once a code is issued, and logging the member in. Network
 * calls go through the shared RaceClientService on the IO scheduler, deliver on the main thread
 * and publish to lazily created LiveData. Each subscription joins the base class's composite. A
 * successful auth-code reply both posts its payload and starts the countdown, whose ticks arrive
 * on tokenOTPLiveData. Non-200 replies from the country and login calls go to the base error
 * handling.
 */
package com.bralerio.antsports.view.home.login

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.CountryInfoVoData
import com.bralerio.antsports.model.home.UserAuthcodeVo
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RegisterPageViewModel(application: Application): BaseAndroidViewModel(application) {
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    val getCountryInfoLiveData by lazy { MutableLiveData<List<CountryInfoVoData>>() }
    val getMemberAuthcodeData by lazy { MutableLiveData<UserAuthcodeVo>() }
    val tokenOTPLiveData by lazy { MutableLiveData<Long>() }
    val LoginLiveData by lazy { MutableLiveData<UserLoginVo>() }

    fun getCountryInfoVoModel() {
        mServiceTyche.getCountryInfoVoClient()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when(result.externalcode) {
                    200 -> {
                        Logger.d("info 666 model getCountryInfoVoModel 【 size== ${result.externaldata?.data?.size}   ==data==: ${result.externaldata} 】")
                        // Unlike the login page, the list is posted exactly as received,
                        // duplicates included.
                        result.externaldata?.data?.let {
                            getCountryInfoLiveData.postValue(it)
                        }
                    }
                    else -> {
                        // Reports the server code and its error code through the base class.
                        setErrorResponseLiveData(result.externalcode, result.errorcode)
                    }
                }
            }, { e ->
                setErrorResponseLiveData()
                Logger.e(e.message.toString())
            })
            .addTo(composite)
    }

    fun memberAuthcodeVoModel(type: String, countrycode: String, telephone: String) {

        mServiceTyche.memberAuthcodeClient(type, countrycode, telephone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when(result.externalcode) {
                    200 -> {
                        Logger.d("info 666 model getCountryInfoVoModel 【 size== ${result.externaldata} 】")
                        // A null payload skips both the post and the countdown, so no timer
                        // starts.
                        result.externaldata?.let {
                            getMemberAuthcodeData.postValue(it)
                            // Each successful request starts a fresh countdown, and an earlier one
                            // that is still running keeps posting too.
                            otpCountdown()
                        }
                    }
                }
            }, { e ->
                Logger.e(e.message.toString())
            })
            .addTo(composite)
    }

    // Emits one tick per second for 60 seconds, then -99 once finished
    private fun otpCountdown(){
        // Values count up from 0 to 59, with the first emitted at once, so a tick of 15 means 15
        // seconds have passed. Ticks arrive off the main thread, which is why postValue is used.
        Flowable.intervalRange(0, 60, 0,1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .doOnNext { time -> tokenOTPLiveData.postValue(time)}
            .doOnComplete { tokenOTPLiveData.postValue(-99)}
            .subscribe()
            .addTo(composite)
    }

    fun memberLoginModel(countrycode: String, telephone: String, password: String, deviceid: String, ipaddress: String){
        mServiceTyche.memberLogin(countrycode, telephone, password, deviceid, ipaddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when(result.externalcode) {
                    200 -> {
                        Logger.d("info 666 model memberLogin 200 】")
                        // The payload is posted without a null check, so observers may receive
                        // null.
                        LoginLiveData.postValue(result.externaldata)
                    }
                    else -> {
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
