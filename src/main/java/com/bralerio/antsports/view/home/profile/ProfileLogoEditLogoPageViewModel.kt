/*
 * Sends a user-profile update through RaceClientService and turns the outcome into LiveData. The
 * call is subscribed on the io scheduler and its result is handled on the main thread. An
 * externalcode of 200 posts externaldata to updateUserInfoLiveData. Any other code, or a thrown
 * error, goes to setErrorResponseLiveData.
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

class ProfileLogoEditLogoPageViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche = RaceClientService.getInstance()


    /*
    * 修改使用者資訊
    * */
    val updateUserInfoLiveData by lazy { MutableLiveData<UserInfoUpdateVo?>() }
    fun updateUserInfoModel(userid:String,nickname:String,logoid:String,Signature:String) {
        var disposable = mServiceTyche.updateUserInfoClient(userid, nickname, logoid, Signature)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tychevo ->
                when (tychevo.externalcode) {
                    200 -> {
                        updateUserInfoLiveData.postValue(tychevo.externaldata)
                    }
                    else -> {
                        // A non-200 reply forwards both externalcode and errorcode; the error
                        // branch below passes neither, because no reply object exists there.
                        setErrorResponseLiveData(tychevo.externalcode, tychevo.errorcode)
                    }
                }

            }, { throwable ->
                // 處理伺服器端通訊或其他類型錯誤
                setErrorResponseLiveData()
                Logger.e(throwable.message.toString())
            })
        // Registers the subscription in composite so it is disposed together with the others kept
        // there.
        disposable.addTo(composite)
    }

}
