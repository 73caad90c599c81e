/*
 * Fetches live odds rows for a game and odds type from RaceClientService and publishes them
 * through getBBLiveBioLiveData for BBBioFragment to observe.
 */
package com.bralerio.antsports.view.home.race.basketball

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.BBLiveBioVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class BBBioViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    /**
     * Created on first access and holds the latest posted list.
     */
    val getBBLiveBioLiveData by lazy { MutableLiveData<List<BBLiveBioVoData>>() }

    /**
     * The call runs on the io scheduler and its result arrives on the main thread. Only a response
     * with externalcode 200 and non-null externaldata.data is posted, so any other code leaves the
     * LiveData unchanged. Errors are only logged, and the subscription is added to composite.
     */
    fun getBBLiveBioModel(gameid: String, oddstype: String) {
        mServiceTyche.getBBLiveBioClient(gameid, oddstype)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.externalcode == 200) {
                    it.externaldata?.let { it ->
                        it.data?.let { data ->
                            getBBLiveBioLiveData.postValue(data)

                        }
                    }
                }
            }, {
                Logger.e(it.message.toString())
            }).addTo(composite)
    }

}
