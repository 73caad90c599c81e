/*
 * Fetches a match's info from RaceClientService on an IO thread and delivers the result on the
 * main thread. Only a response with externalcode 200 and non-null externaldata reaches
 * mGetFBLiveInfoLiveData. Failures are logged, and the subscription is added to composite.
 */
package com.bralerio.antsports.view.home.race.football

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import unnamed.FBLiveInfoVo

/**
 * 足球賽事資訊
 */
class FBRaceInfoViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val mServiceTyche = RaceClientService.getInstance()

    /**
     * Created lazily on first access. It keeps the last successful payload for the activity's
     * observer.
     */
    val mGetFBLiveInfoLiveData: MutableLiveData<FBLiveInfoVo> by lazy {
        MutableLiveData<FBLiveInfoVo>()
    }

    /**
     * FB info
     */
    fun getFBLiveInfoModel(gameid:String) {
        mServiceTyche.getFBLiveInfoClient(gameid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any other code, a null payload, or an error emits nothing, so observers keep
                    // their previous data.
                    if (it.externalcode == 200) {
                        it.externaldata?.let { lv ->
                            mGetFBLiveInfoLiveData.postValue(lv)
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                })
                .addTo(composite)
    }

}
