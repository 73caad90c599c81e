/*
 * Adds and removes attention entries for a game and refreshes a LiveData holding the user's
 * attention list after each change. Every call goes through the shared race client, subscribes on
 * the IO scheduler and observes on the main thread. Errors are only logged, and each subscription
 * is added to the inherited composite.
 */
package com.bralerio.antsports.view.home.inresults

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.AttentionAddVo
import com.bralerio.antsports.model.home.AttentionDelVo
import com.bralerio.antsports.model.home.UserAttentionVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class InResultsViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * This is the singleton client that all three requests here use.
     */
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    val getAttentionAddLiveData by lazy { MutableLiveData<AttentionAddVo>() }
    /**
     * The callback acts only when externalcode is 200 and externaldata is present. It casts that
     * data, posts it, and then fetches the list again. Other replies change nothing.
     */
    fun getAttentionAddModel(deviceid: String, sportkindid: String, gameid: String) {
        mServiceTyche.getAttentionAddClient(deviceid, sportkindid, gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it?.externalcode == 200 && it.externaldata != null) {
                    getAttentionAddLiveData.postValue(it.externaldata as AttentionAddVo)
                    // There is a 200 ms pause before the refetch. The arguments are reordered
                    // because getUserAttention expects sportkindid first and deviceid second.
                    Thread.sleep(200)
                    getUserAttention(sportkindid, deviceid)
                }
            }, {
                Logger.e(it.message.toString())
            })
            .addTo(composite)
    }

    val getAttentionDelLiveData by lazy { MutableLiveData<AttentionDelVo>() }
    /**
     * This is the removal counterpart of getAttentionAddModel, with an identical check, pause and
     * refetch.
     */
    fun getAttentionDelModel(deviceid: String, sportkindid: String, gameid: String) {
        mServiceTyche.getAttentionDelClient(deviceid, sportkindid, gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it?.externalcode == 200 && it.externaldata != null) {
                    getAttentionDelLiveData.postValue(it.externaldata as AttentionDelVo)
                    Thread.sleep(200)
                    getUserAttention(sportkindid, deviceid)
                }
            }, {
                Logger.e(it.message.toString())
            })
            .addTo(composite)
    }

    val getUserAttentionLiveData by lazy { MutableLiveData<UserAttentionVo>() }
    /**
     * This is called directly and after each successful add or delete. A reply without code 200 or
     * without data leaves the last posted list in place.
     */
    fun getUserAttention(sportkindid: String, deviceid: String) {
        mServiceTyche.getUserAttentionVoClient(sportkindid, deviceid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it?.externalcode == 200 && it.externaldata != null) {
                    getUserAttentionLiveData.postValue(it.externaldata as UserAttentionVo)
                }
            }, {
                Logger.e(it.message.toString())
            })
            .addTo(composite)
    }
}
