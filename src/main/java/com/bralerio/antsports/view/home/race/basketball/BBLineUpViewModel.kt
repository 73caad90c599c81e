/*
 * Loads the basketball lineup for a game through RaceClientService and publishes it to the UI
 * through LiveData. Both fetches subscribe on the IO scheduler, handle results on the main thread
 * and add their subscription to the inherited composite. A value is posted only when externalcode
 * is 200 and both externaldata and its data are non-null. Any other response posts nothing, and
 * errors are only logged.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.BBLineUpInfoPlayerVo
import com.bralerio.antsports.model.home.BBLineUpVo
import com.bralerio.antsports.model.home.BBLineUpVoData
import com.bralerio.antsports.model.home.Coach
import com.bralerio.antsports.model.home.Substitute
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class BBLineUpViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * 籃球
     */
    //服務實體
    val mServiceTyche = RaceClientService.getInstance()

    /**
     * 籃球-陣容
     */
    //取得陣容
    val getBBLineUplLiveData: MutableLiveData<BBLineUpVoData> by lazy { MutableLiveData() }

    //取得人員
    val getBBCoachLiveData: MutableLiveData<List<Coach>> by lazy { MutableLiveData() }

    /**
     * Filled together with getBBCoachLiveData from one getBBLineUpInfoModel response.
     */
    val getBBSubstituteLiveData: MutableLiveData<List<Substitute>> by lazy { MutableLiveData() }

    /**
     * 籃球 -陣容
     */
    fun getBBLineUpModel(gameid: String) {
        // Posts the lineup data only; the player info for each team comes from the separate call
        // below.
        mServiceTyche.getBBLineUpClient(gameid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.externalcode == 200) {
                        if (it.externaldata != null) {
                            // Assumes a 200 response always carries a BBLineUpVo, so a different
                            // payload type makes this cast throw.
                            val bBLineUpVo = it.externaldata as BBLineUpVo
                            bBLineUpVo.data?.let {
                                getBBLineUplLiveData.postValue(it)
                            }
                        }
                    }
                }, {
                    // Nothing is posted on failure, so observers keep whatever value they last
                    // saw.
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }


    /**
     * Coach and substitute lists are posted one after another from the same data, so observers may
     * receive them as two separate updates.
     */
    fun getBBLineUpInfoModel(gameid: String, teamid: String,teamtype: String) {
        mServiceTyche.getBBLineUpInfoClient(gameid, teamid,teamtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.externalcode == 200) {
                        if (it.externaldata != null) {
                            val lineUpInfoVo = it.externaldata as BBLineUpInfoPlayerVo
                            lineUpInfoVo.data?.let {
                                getBBCoachLiveData.postValue(it.coach)
                                getBBSubstituteLiveData.postValue(it.substitute)
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }

}
