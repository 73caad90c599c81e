/*
 * Drives a game's chat room through the shared race client. Entering, leaving, fetching alerts,
 * sending a message and pulling messages each start one request on the IO scheduler and post the
 * whole response wrapper to a matching LiveData on the main thread. A response is published only
 * when its externalcode is 200, and an alert also needs a result of 1. Errors are logged and never
 * reach observers. Every request except the exit is added to composite, so disposing it drops
 * their pending results. Nothing here orders the calls; the caller decides when to enter, poll and
 * leave.
 */
package com.bralerio.antsports.view.home.race.football

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.FBChatAlertVo
import com.bralerio.antsports.model.home.FBChatEnterVo
import com.bralerio.antsports.model.home.FBChatExitVo
import com.bralerio.antsports.model.home.FBChatMessageVo
import com.bralerio.antsports.model.home.FBChatSendVo
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class FBChatViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Obtained through getInstance, the same way the odds view model gets its client.
     */
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()
    /**
     * Each of these LiveData is built lazily and holds the full wrapper, so observers read
     * externalcode and externaldata themselves.
     */
    val getFBChatEnterLiveData: MutableLiveData<BaseTycheVo<FBChatEnterVo>> by lazy { MutableLiveData<BaseTycheVo<FBChatEnterVo>>() }
    val getFBChatExitLiveData: MutableLiveData<BaseTycheVo<FBChatExitVo>> by lazy { MutableLiveData<BaseTycheVo<FBChatExitVo>>() }
    val getFBChatAlertLiveData: MutableLiveData<BaseTycheVo<FBChatAlertVo>> by lazy { MutableLiveData<BaseTycheVo<FBChatAlertVo>>() }
    val getFBChatSendLiveData: MutableLiveData<BaseTycheVo<FBChatSendVo>> by lazy { MutableLiveData<BaseTycheVo<FBChatSendVo>>() }
    val getFBChatMessageLiveData: MutableLiveData<BaseTycheVo<FBChatMessageVo>> by lazy { MutableLiveData<BaseTycheVo<FBChatMessageVo>>() }

    /**
     * 聊天室進入
     */
    @SuppressLint("CheckResult")
    fun getFBChatEnterModel(GameID:String,UserID: String) {
        mServiceTyche.getFBChatEnterClient(GameID, UserID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Non-200 responses are dropped silently, so an observer waiting for entry
                    // hears nothing when it fails.
                    if (it.externalcode == 200) {
                        getFBChatEnterLiveData.postValue(it)
                    }
                }, {
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }

    /**
     * 聊天室離開
     */
    @SuppressLint("CheckResult")
    fun getFBChatExitModel(GameID: String,UserID: String) {
        // The fragment leaves the room as its view goes, just before this view model is cleared,
        // so the request is not tied to composite: clearing it would cancel the exit unsent.
        mServiceTyche.getFBChatExitClient(GameID, UserID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Even though it is not bound to composite, the exit is still posted only on
                    // code 200, and the post may land after its observer is gone.
                    if (it.externalcode == 200) {
                        getFBChatExitLiveData.postValue(it)
                    }
                }, {
                    Logger.e(it.message.toString())
                })
    }

    /**
     * 聊天室警示
     */
    @SuppressLint("CheckResult")
    fun getFBChatAlertModel(GameID: String) {
        Logger.d("info 6666666 FBChatViewMode getFBChatAlertModel GameID:${GameID}")

        mServiceTyche.getFBChatAlertClient(GameID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.d("info FBChatViewModel 6666666 getFBChatAlertModel getFBChatAlertClient")
                    Logger.d("info FBChatViewModel 6666666 it.externalcode:${it.externalcode}")
                    if (it.externalcode == 200) {
                        // A missing externaldata becomes null here, and null?.result == 1 is
                        // false, so an empty alert payload is never posted.
                        val fbChatAlertVo = it.externaldata as FBChatAlertVo?
                        if (fbChatAlertVo?.result == 1) {

                            // The whole wrapper is posted, not the unwrapped alert, so observers
                            // cast externaldata again.
                            getFBChatAlertLiveData.postValue(it)

                        }
                    }
                }, {
                    Logger.e("6666666 ${it.message.toString()}")
                    Logger.d("info 6666666 getFBChatAlertModel failed")
                }).addTo(composite)
    }

    /**
     * 聊天室發言
     */
    @SuppressLint("CheckResult")
    fun getFBChatSendModel(
        GameID: String,
        UserID: String,
        Message: String,
        MessageType: String
    ) {
        // Message and MessageType go to the client unchanged, and nothing here checks for an empty
        // message.
        mServiceTyche.getFBChatSendClient(GameID, UserID, Message, MessageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each successful send posts a value, but postValue keeps only the last one if
                    // a second send posts before the first is dispatched to the main thread.
                    if (it.externalcode == 200) {
                        getFBChatSendLiveData.postValue(it)
                    }
                }, {
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }

    /**
     * 聊天室訊息
     */
    @SuppressLint("CheckResult")
    fun getFBChatMessageModel(GameID: String ,UserID: String) {
        mServiceTyche.getFBChatMessageClient(GameID, UserID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.d("info FBChatViewModel 6666666 getFBChatMessageModel getFBChatMessageClient")
                    Logger.d("info FBChatViewModel 6666666 it.externalcode:${it.externalcode}")
                    // Each successful poll replaces the previous value, and nothing here merges it
                    // with earlier messages.
                    if (it.externalcode == 200) {
                        getFBChatMessageLiveData.postValue(it)
                    }
                }, {
                    // A failed poll leaves the last posted messages in place.
                    Logger.e(it.message.toString())
                }).addTo(composite)
    }



}
