/*
 * Fetches basketball competitions for a sport kind, game type and date from RaceClientService and
 * publishes them to the activity through getCompetitionBasketballLiveData. The request runs on the
 * io scheduler and its result is handled on the main thread. The subscription is added to
 * composite, so it is disposed along with the view model's other subscriptions. Errors are only
 * logged.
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
import unnamed.DataItemCompetition

class BBCompetitionViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = RaceClientService.getInstance()
    /**
     * Created on first access, which is the activity's observe call.
     */
    val getCompetitionBasketballLiveData: MutableLiveData<List<DataItemCompetition>> by lazy { MutableLiveData<List<DataItemCompetition>>() }

    fun getRaceCompetitionVoModel(sportkindid: Int, gameType: Int, gamedate: String) {
        mServiceTyche.getRaceCompetitionVoClient(sportkindid, gameType,gamedate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Any code other than 200, or a 200 whose externaldata or data is null, leaves the
                // live data unchanged, so the screen keeps its previous list.
                when (it.externalcode) {
                    200 -> {
                        val data = (it.externaldata)?.data
                        data?.let {
                            // postValue queues delivery to the main thread; if several values are
                            // posted before it runs, observers receive only the latest one.
                            getCompetitionBasketballLiveData.postValue(it)
                        }
                    }
                }
            }, {
                Logger.e(it.message.toString())
            })
            .addTo(composite)
    }
}
