/*
 * Sends follow and unfollow requests for a game through the race web service and then reloads the
 * user's followed list, so the screen receives both the add or delete result and a refreshed list.
 * Each request runs on the IO scheduler, and its result is handled on the main thread. A result is
 * posted to its LiveData only when the response code is 200 and the payload is non-null. Failures
 * are only logged. Every subscription is added to the base class's `composite`.
 */
package com.bralerio.antsports.view.home.focus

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

class FocusViewModel(application: Application): BaseAndroidViewModel(application) {
    /**
     * A single service instance carries the add, delete and list requests.
     */
    val mServiceTyche = RaceClientService.getInstance()
    /**
     * Lazy, so the LiveData is created on first access, whether that is an observer subscribing or
     * a result being posted.
     */
    val getAttentionAddLiveData: MutableLiveData<AttentionAddVo> by lazy {
        MutableLiveData<AttentionAddVo>()
    }
    val getAttentionDelLiveData: MutableLiveData<AttentionDelVo> by lazy {
        MutableLiveData<AttentionDelVo>()
    }
    val getUserAttentionLiveData: MutableLiveData<UserAttentionVo> by lazy {
        MutableLiveData<UserAttentionVo>()
    }
    /**
     * Posts the add result, then chains a list refresh so observers of `getUserAttentionLiveData`
     * see the new follow.
     */
    fun getAttentionAddModel(deviceid: String, sportkindid: String, gameid: String) {
        mServiceTyche.getAttentionAddClient(deviceid, sportkindid, gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Any other code, or a null payload, drops the response silently, and neither
                    // LiveData changes.
                    if (it.externalcode == 200) {
                        (it.externaldata as AttentionAddVo?)?.let {
                            getAttentionAddLiveData.postValue(it)
                            // The result is observed on the main thread, so this 200 ms pause
                            // blocks that thread before the refresh request is issued.
                            Thread.sleep(200)
                            // Note the argument order: `getUserAttention` takes sportkindid first,
                            // while the add and delete calls take deviceid first.
                            getUserAttention(sportkindid, deviceid)
                        }
                    }
                },
                {
                    // A null message is logged as the text "null".
                    Logger.e(it.message.toString())
                }
            )
            .addTo(composite)
    }
    /**
     * Same flow as the add call, but it uses the delete endpoint and posts to
     * `getAttentionDelLiveData` before refreshing the list.
     */
    fun getAttentionDelModel(deviceid: String, sportkindid: String, gameid: String) {
        mServiceTyche.getAttentionDelClient(deviceid, sportkindid, gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.externalcode == 200) {
                        (it.externaldata as AttentionDelVo?)?.let {
                            getAttentionDelLiveData.postValue(it)
                            Thread.sleep(200)
                            getUserAttention(sportkindid, deviceid)
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
            .addTo(composite)
    }

    /**
     * Fetches the followed list and posts it when the code is 200 and the payload is non-null.
     */
    fun getUserAttention (sportkindid: String, deviceid: String) {
        mServiceTyche.getUserAttentionVoClient(sportkindid, deviceid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.externalcode == 200) {
                        (it.externaldata as UserAttentionVo?)?.let {
                            getUserAttentionLiveData.postValue(it)
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
            .addTo(composite)
    }
}
