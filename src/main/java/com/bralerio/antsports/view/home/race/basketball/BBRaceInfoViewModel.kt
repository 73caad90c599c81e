/*
 * Fetches live basketball info for one game from RaceClientService on the io scheduler and
 * publishes the result through mGetBBLiveInfoLiveData on the main thread, with each subscription
 * added to the base class's composite.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import unnamed.BBLiveInfoVo

class BBRaceInfoViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val mServiceTyche = RaceClientService.getInstance()
    /**
     * 取得籃球即時資訊
     */
    val mGetBBLiveInfoLiveData : MutableLiveData<BBLiveInfoVo> by lazy {
        MutableLiveData<BBLiveInfoVo>()
    }

    fun getBBLiveInfoModel(gameid: String) {
        val d = mServiceTyche.getBBLiveInfoClient(gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when(it.externalcode){
                        // Only externalcode 200 with non-null externaldata updates the LiveData.
                        // Other codes are dropped silently and stream errors are only logged, so
                        // observers keep the last value.
                        200     -> { (it.externaldata as BBLiveInfoVo?)?.let { data -> mGetBBLiveInfoLiveData.postValue(data) } }
                        else    -> {  }
                    }
                }
                , { Logger.e(it.message.toString()) }
            )
        d.addTo(composite)
    }
}
