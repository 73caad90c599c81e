/*
 * Sends three network calls through one RaceClientService instance and republishes successful
 * results into LiveData fields that a view observes. Each call runs on the io scheduler, delivers
 * on the main thread, and is added to composite so the base class can dispose of it. Only
 * responses whose externalcode is 200 reach the LiveData. Other codes are dropped silently, and
 * errors are only logged. The read call fills three lists from one response, while each update
 * call posts its own response object.
 */
package com.bralerio.antsports.view.home.race

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.ContinuousLoseItem
import com.bralerio.antsports.model.home.ContinuousWinItem
import com.bralerio.antsports.model.home.HandicapItem
import com.bralerio.antsports.model.home.UserFilterHandicapUpdateVo
import com.bralerio.antsports.model.home.UserFilterUpdateVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class RaceSettingFilterViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche: RaceClientService = RaceClientService.getInstance()
    /**
     * Created on first access. The view subscribes to these, and postValue hands each value to the
     * main thread.
     */
    val getUserHandicapLiveData: MutableLiveData<List<HandicapItem>> by lazy { MutableLiveData<List<HandicapItem>>() }
    val getUserContinuousWinLiveData: MutableLiveData<List<ContinuousWinItem>> by lazy { MutableLiveData<List<ContinuousWinItem>>() }
    val getUserContinuousLoseLiveData: MutableLiveData<List<ContinuousLoseItem>> by lazy { MutableLiveData<List<ContinuousLoseItem>>() }
    val getUserFilterUpdateLiveData: MutableLiveData<UserFilterUpdateVo> by lazy { MutableLiveData<UserFilterUpdateVo>() }
    val getUserFilterHandicapUpdateLiveData: MutableLiveData<UserFilterHandicapUpdateVo> by lazy { MutableLiveData<UserFilterHandicapUpdateVo>() }

    fun getUserFilterGetApiVoModel(deviceid: String) {
        mServiceTyche.getUserFilterGetApiVoClient(
            deviceid
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gameItem ->
                when (gameItem.externalcode) {
                    200 -> {
                        // The inner result must also equal 1, not just externalcode 200. A null
                        // data or result, or any other value, posts nothing, so observers keep
                        // their previous lists.
                        if (gameItem.externaldata?.result == 1) {

                            gameItem.externaldata?.data?.let {
                                // All three lists are taken from the same data object, so
                                // observers receive the handicap, win and lose lists from one
                                // response.
                                getUserHandicapLiveData.postValue(it.handicap)
                                getUserContinuousWinLiveData.postValue(it.continuous_Win)
                                getUserContinuousLoseLiveData.postValue(it.continuous_Lose)
                            }

                        }
                    }
                }
            }, {
                // Failures are only logged and nothing is posted, so the view gets no signal that
                // the request failed.
                Logger.e(it.message.toString())
            }
            )
            .addTo(composite)

    }

    /**
     * Sends one filter change with three filter values as strings. Unlike the read call, no result
     * field is checked, so any 200 response with non-null externaldata is posted.
     */
    fun getUserFilterUpdateModel(deviceid: String, filtertype: String, switchs: String, filter1: String, filter2: String, filter3: String) {
        mServiceTyche.getUserFilterUpdateClient(
            deviceid,
            filtertype,
            switchs,
            filter1,
            filter2,
            filter3
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gameItem ->
                when (gameItem.externalcode) {
                    200 -> {
                        gameItem.externaldata?.let {
                            getUserFilterUpdateLiveData.postValue(it)
                        }
                    }
                }
            }, {
                Logger.e(it.message.toString())
            }
            )
            .addTo(composite)

    }

    /**
     * Uses the same flow as the three-value update but posts to the handicap LiveData. It passes
     * seventeen filter strings to the client in the order given.
     */
    fun getUserFilterHandicapUpdateModel(deviceid: String, filtertype: String, switchs: String, filter1: String, filter2: String, filter3: String, filter4: String, filter5: String, filter6: String, filter7: String, filter8: String, filter9: String, filter10: String, filter11: String, filter12: String, filter13: String, filter14: String, filter15: String, filter16: String, filter17: String) {
        mServiceTyche.getUserFilterHandicapUpdateClient(
            deviceid,
            filtertype,
            switchs,
            filter1,
            filter2,
            filter3,
            filter4,
            filter5,
            filter6,
            filter7,
            filter8,
            filter9,
            filter10,
            filter11,
            filter12,
            filter13,
            filter14,
            filter15,
            filter16,
            filter17
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gameItem ->
                when (gameItem.externalcode) {
                    200 -> {
                        gameItem.externaldata?.let {
                            getUserFilterHandicapUpdateLiveData.postValue(it)
                        }
                    }
                }
            }, {
                Logger.e(it.message.toString())
            }
            )
            .addTo(composite)

    }
}
