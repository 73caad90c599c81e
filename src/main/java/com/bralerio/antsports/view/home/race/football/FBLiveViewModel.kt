/*
 * Loads live match statistics and card events for a game, each from its own request, and publishes
 * each list through its own lazily created LiveData. Both methods make the call on an IO thread,
 * then on the main thread check externalcode for 200, cast the untyped payload and post only a
 * non-null data list. The two requests are independent, so either can be called alone or
 * repeatedly. Every call adds a new subscription to composite.
 */
package com.bralerio.antsports.view.home.race.football

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.FBLiveCardVo
import com.bralerio.antsports.model.home.FBLiveCardVoData
import com.bralerio.antsports.model.home.FBLiveStatsVo
import com.bralerio.antsports.model.home.FBLiveStatsVoData
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class FBLiveViewModel(application: Application) : BaseAndroidViewModel(application)
{
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    /**
     * Created on first access and shared by the observers and the posting code.
     */
    val getFBLiveStatslLiveData: MutableLiveData<List<FBLiveStatsVoData>> by lazy { MutableLiveData<List<FBLiveStatsVoData>>() }
    val getFBLiveCardlLiveData: MutableLiveData<List<FBLiveCardVoData>> by lazy { MutableLiveData<List<FBLiveCardVoData>>() }


    fun getFBLiveStatsModel(gameid:String) {
        mServiceTyche.getFBLiveStatsClient(gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                vo?.let {
                    val statusCode: Int? = it.externalcode
                    // A null code or any value other than 200 drops the response without posting.
                    if (statusCode != null && statusCode == 200) {
                        val data = it.externaldata as FBLiveStatsVo?
                        data?.let {it_LineUpInfo ->
                            it_LineUpInfo.data?.let {
                                // Only the inner data list is posted, not the wrapper.
                                getFBLiveStatslLiveData.postValue(it)
                            }
                        }
                    }
                }
            }, {
                Logger.e(it.message.toString())
            })
            .addTo(composite)

    }

    /**
     * Follows the same flow as getFBLiveStatsModel but fills getFBLiveCardlLiveData from the card
     * endpoint.
     */
    fun getFBLiveCardModel(gameid:String) {
        mServiceTyche.getFBLiveCardClient(gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                vo?.let {
                    val statusCode: Int? = it.externalcode
                    if (statusCode != null && statusCode == 200) {
                        val data = it.externaldata as FBLiveCardVo?
                        data?.let {it_LineUpInfo ->
                            it_LineUpInfo.data?.let {
                                getFBLiveCardlLiveData.postValue(it)
                            }
                        }
                    }
                }
            }, {
                // On error the failure is only logged, and the card list keeps its last value.
                Logger.e(it.message.toString())
            })
            .addTo(composite)

    }
}
