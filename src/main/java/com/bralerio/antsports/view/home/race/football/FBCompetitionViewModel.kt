/*
 * Fetches the competition list for a sport, game type and date through RaceClientService. The
 * request runs on the io scheduler and the reply is handled on the main thread. Only a reply with
 * externalcode 200 whose payload and data are both non-null posts to
 * getCompetitionFootballLiveData. Errors are only logged.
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
import unnamed.CompetitionVo
import unnamed.DataItemCompetition

class FBCompetitionViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = RaceClientService.getInstance()

    //Football
    val getCompetitionFootballLiveData: MutableLiveData<List<DataItemCompetition>> by lazy { MutableLiveData<List<DataItemCompetition>>() }
    //Competition
    fun getRaceCompetitionVoModel(sportkindid: Int, gameType: Int, gamedate: String) {
        // The subscription is added to composite from BaseAndroidViewModel.
        mServiceTyche.getRaceCompetitionVoClient(sportkindid, gameType, gamedate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Every code other than 200 falls through without posting, so observers keep
                    // the previous list.
                    when (it.externalcode) {
                        200 -> {
                            val vo = it.externaldata as CompetitionVo?
                            vo?.let { getCompetitionVo ->
                                getCompetitionVo.data?.let { data ->
                                    getCompetitionFootballLiveData.postValue(data)
                                }
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }
}
