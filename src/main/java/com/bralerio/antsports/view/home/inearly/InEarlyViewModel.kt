/*
 * Handles follow and unfollow for a game on this screen with the same pattern. It calls the race
 * web service on the IO scheduler and checks each response on the main thread. When the response
 * code is 200 and the payload is present, it posts the typed payload to LiveData. After a
 * successful add or delete it pauses and then re-requests the followed list, so observers get the
 * updated list. Errors go to the logger and do not reach any LiveData.
 */
package com.bralerio.antsports.view.home.inearly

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

class InEarlyViewModel(application: Application): BaseAndroidViewModel(application) {
    /**
     * Obtained through `getInstance()`, and used by all three request methods.
     */
    val mServiceTyche = RaceClientService.getInstance()
    /**
     * Each LiveData is built lazily on first use, and values are delivered through `postValue`.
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
     * Takes deviceid, sportkindid and gameid in that order. On success it posts the result and
     * then calls `getUserAttention` with the first two arguments swapped.
     */
    fun getAttentionAddModel(deviceid: String, sportkindid: String, gameid: String) {
        mServiceTyche.getAttentionAddClient(deviceid, sportkindid, gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only code 200 with a non-null `AttentionAddVo` payload updates state.
                    if (it.externalcode == 200) {
                        (it.externaldata as AttentionAddVo?)?.let {
                            getAttentionAddLiveData.postValue(it)
                            // This sleep runs on the main thread, because of `observeOn`, and
                            // holds it for 200 ms before the list reload starts.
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
     * Mirrors the add method, but uses the delete endpoint and posts to `getAttentionDelLiveData`.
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
                            // The same 200 ms main-thread pause comes before the list is
                            // refreshed.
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
     * Parameter order here is sportkindid, then deviceid, which is the reverse of the add and
     * delete methods.
     */
    fun getUserAttention (sportkindid: String, deviceid: String) {
        mServiceTyche.getUserAttentionVoClient(sportkindid, deviceid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A non-200 code or a missing payload leaves `getUserAttentionLiveData`
                    // holding its previous value.
                    if (it.externalcode == 200) {
                        (it.externaldata as UserAttentionVo?)?.let {
                            getUserAttentionLiveData.postValue(it)
                        }
                    }
                },
                {
                    // The failure is written to the log only, and no LiveData is updated.
                    Logger.e(it.message.toString())
                }
            )
            .addTo(composite)
    }
}
