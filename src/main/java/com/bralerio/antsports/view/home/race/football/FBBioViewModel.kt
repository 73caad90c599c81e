/*
 * Fetches live football odds for one game and odds type through the shared race client, running
 * the request on the IO scheduler and handing the result back on the main thread. Only the data
 * list from a successful response reaches observers of the LiveData. Failures are only logged.
 */
package com.bralerio.antsports.view.home.race.football

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.FBLiveOddVo
import com.bralerio.antsports.model.home.FBLiveOddVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class FBBioViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Obtained once through getInstance; the odds request below goes through it.
     */
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()
    /**
     * Created lazily on first access and starts with no value, so observers hear nothing until a
     * successful response with a non-null list arrives.
     */
    val getFBLiveOddlLiveData: MutableLiveData<List<FBLiveOddVoData>?> by lazy { MutableLiveData<List<FBLiveOddVoData>?>() }




    /**
     * 取得足球即時盤頭
     */
    @SuppressLint("CheckResult")
    fun getFBLiveOddModel(gameid : String ,oddstype : String) {
        mServiceTyche.getFBLiveOddClient(gameid, oddstype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any code other than 200, or a response whose data is null, leaves the
                    // LiveData unchanged, so observers get no signal that the request failed.
                    if (it.externalcode == 200) {
                        (it.externaldata as FBLiveOddVo?)?.data?.let { it ->
                            getFBLiveOddlLiveData.postValue(it)
                        }
                    }
                },{
                    // Network and parsing errors end here and are only logged.
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }


}
