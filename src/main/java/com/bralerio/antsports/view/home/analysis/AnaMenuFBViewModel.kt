/*
 * Fetches the condition-based analysis for one kind id from RaceClientService and spreads the
 * reply over separate LiveData lists that views observe. Each request runs on the io scheduler,
 * delivers on the main thread and is registered in composite. getAnaByConditionAllModel drives the
 * loading indicator and posts lists one to six, while getAnaByConditionAllModel2 posts only lists
 * two to six and makes no loading calls. Nothing is posted when the code is not 200 or when the
 * payload or its data is null.
 */
package com.bralerio.antsports.view.home.analysis

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.AnaByConditionAllVo
import com.bralerio.antsports.model.home.AnaByConditionAllVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("StaticFieldLeak")
class AnaMenuFBViewModel(application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche = RaceClientService.getInstance()

    /**
     * Each holder is created on first access. FB1 to FB6 receive response_1 to response_6 of the
     * same reply, so each observer sees its matching section of the latest fetch.
     */
    val getAnaByConditionLiveDataFB1 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }
    val getAnaByConditionLiveDataFB2 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }
    val getAnaByConditionLiveDataFB3 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }
    val getAnaByConditionLiveDataFB4 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }
    val getAnaByConditionLiveDataFB5 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }
    val getAnaByConditionLiveDataFB6 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }
    val getAnaByConditionLiveDataFB7 : MutableLiveData<List<AnaByConditionAllVoData?>?> by lazy { MutableLiveData() }

    /**
     * The loading indicator is switched on when the request is subscribed. It is switched off by
     * the first emitted response, whatever its code, or by an error.
     */
    fun getAnaByConditionAllModel(kindid : String) {
        composite.add(mServiceTyche.getAnaByConditionAllClient(kindid)
            .doOnSubscribe {
                isShowLoading(true)
            }.subscribeOn(Schedulers.io()).observeOn(
                (AndroidSchedulers.mainThread())
            ).doOnNext {
                isShowLoading(false)
            }
            .subscribe({ response ->
                if (response.externalcode == 200){
                    // Only a 200 externalcode reaches this point. Any other code is dropped
                    // silently and leaves every list unchanged.
                    val result = response.externaldata as AnaByConditionAllVo?
                    result?.let {
                        it.data?.let {
                            Logger.d("info 6666666 AnaMenuFBViewModel getAnaByConditionAllClient == $it")
                            // postValue hands each list to the main thread separately, so
                            // observers can receive the six sections one after another rather than
                            // all at once.
                            getAnaByConditionLiveDataFB1.postValue(it.response_1)
                            getAnaByConditionLiveDataFB2.postValue(it.response_2)
                            getAnaByConditionLiveDataFB3.postValue(it.response_3)
                            getAnaByConditionLiveDataFB4.postValue(it.response_4)
                            getAnaByConditionLiveDataFB5.postValue(it.response_5)
                            getAnaByConditionLiveDataFB6.postValue(it.response_6)
                        }
                    }
                }


            }, { error ->
                //此時網路請求異常，我可以放置錯誤處理讓使用者可以重新操作
                isShowLoading(false)
                // Only the message is logged. A null message is logged as the text "null".
                Logger.e(error.message.toString())
            }))
    }

    @SuppressLint("TimberArgCount")
    fun getAnaByConditionAllModel2(kindid : String) {
        // Sends the same request as getAnaByConditionAllModel but has no doOnSubscribe or
        // doOnNext, so the loading indicator is neither shown nor hidden. FB1 keeps its last
        // value.
        composite.add(mServiceTyche.getAnaByConditionAllClient(kindid)
            .subscribeOn(Schedulers.io()).observeOn(
                (AndroidSchedulers.mainThread())
            )
            .subscribe({ response ->
                if (response.externalcode == 200){
                    val result = response.externaldata as AnaByConditionAllVo?
                    result?.let {
                        it.data?.let {
                            // A null section is posted as null, and observers receive it as a
                            // value.
                            getAnaByConditionLiveDataFB2.postValue(it.response_2)
                            getAnaByConditionLiveDataFB3.postValue(it.response_3)
                            getAnaByConditionLiveDataFB4.postValue(it.response_4)
                            getAnaByConditionLiveDataFB5.postValue(it.response_5)
                            getAnaByConditionLiveDataFB6.postValue(it.response_6)
                        }
                    }
                }


            }, { error ->
                //此時網路請求異常，我可以放置錯誤處理讓使用者可以重新操作

                Logger.e(error.message.toString())
            }))
    }
}
