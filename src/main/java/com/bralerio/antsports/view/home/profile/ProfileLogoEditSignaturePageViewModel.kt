/*
 * Sends the edited profile fields to RaceClientService and reports the outcome through LiveData.
 * The call runs on the io scheduler, and its result is handled on the main thread. The
 * subscription joins the base composite, so it is disposed with the view model.
 */
package com.bralerio.antsports.view.home.profile

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.UserInfoUpdateVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ProfileLogoEditSignaturePageViewModel(application: Application) :
    BaseAndroidViewModel(application) {
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()
    val updateUserInfoLiveData: MutableLiveData<UserInfoUpdateVo> by lazy {
        MutableLiveData()
    }
    fun updateUserInfoModel(userid: String,nickname:String,logoid:String,Signature:String) {
        mServiceTyche.updateUserInfoClient(userid,nickname,logoid,Signature)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only an externalcode of exactly 200 counts as success. A null code or any other
                // value, such as 500, goes to the error LiveData together with the error code.
                if (it.externalcode != null && it.externalcode == 200) {
                    updateUserInfoLiveData.postValue(it.externaldata)
                } else {
                    setErrorResponseLiveData( it.externalcode,it.errorcode)
                }
            }, {
                // Transport or stream failures take the no-argument error path and log the
                // message.
                setErrorResponseLiveData()
                Logger.e(it.message.toString())

            }).addTo(composite)
    }
}
