/*
 * Fetches live basketball statistics and the match record for a game and publishes each through
 * its own LiveData. Both calls run on the IO scheduler, observe on the main thread and are added
 * to the inherited composite. For the stats call, a 200 response either posts the stats data or
 * sets a check flag when no data came back. Non-200 responses post nothing, and errors are only
 * logged.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.BBLiveCardVo
import com.bralerio.antsports.model.home.BBLiveCardVoData
import com.bralerio.antsports.model.home.BBLiveStatsVo
import com.bralerio.antsports.model.home.BBLiveStatsVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class BBLiveViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * 籃球
     */
    //服務實體
    val mServiceTyche = RaceClientService.getInstance()

    /**
     * 籃球-Live
     */
    //取得數據直播
    val getBBLiveStatslLiveData: MutableLiveData<BBLiveStatsVoData> by lazy { MutableLiveData() }

    //賽事紀錄
    val getBBLiveCardlLiveData: MutableLiveData<List<BBLiveCardVoData>> by lazy { MutableLiveData() }
    /**
     * Set to true only when a 200 stats response has no data; nothing in this class sets it back
     * to false.
     */
    val getBBliveStatsLiveDataCheck: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * 籃球 - 數據直播
     */
    fun getBBLiveStatsModel(gameid: String) {
        mServiceTyche.getBBLiveStatsClient(gameid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.externalcode == 200) {
                        // The nullable cast lets a null externaldata pass, so a missing payload
                        // also counts as empty. For example, a 200 response with null externaldata
                        // sets the check flag and skips the block below. As a result, each 200
                        // response updates exactly one of the two stats LiveData.
                        if ((it.externaldata as BBLiveStatsVo?)?.data == null) {
                            getBBliveStatsLiveDataCheck.postValue(true)
                        }

                        if (it.externaldata != null) {
                            val bbLiveStatsVo = it.externaldata as BBLiveStatsVo
                            bbLiveStatsVo.data?.let {
                                getBBLiveStatslLiveData.postValue(it)
                            }
                        }
                    }
                }, {
                    // A failed request neither posts stats nor sets the check flag.
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }

    /**
     * 籃球 -比賽記錄
     */
    fun getBBLiveCardModel(gameid: String) {
        // Posts the match record list when it is present; an empty or missing record leaves the
        // LiveData unchanged.
        mServiceTyche.getBBLiveCardClient(gameid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.externalcode == 200) {
                        if (it.externaldata != null) {
                            val babCardVo = it.externaldata as BBLiveCardVo
                            babCardVo.data?.let {
                                getBBLiveCardlLiveData.postValue(it)
                            }
                        }
                    }
                }, {
                    // Errors are only logged, so the record list keeps its previous value.
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }

}
