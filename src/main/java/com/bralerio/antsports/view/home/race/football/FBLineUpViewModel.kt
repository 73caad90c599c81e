/*
 * Fetches football line-up data for a game on an IO thread and publishes it on the main thread
 * through lazily created LiveData fields. getFBLineUpModel posts the whole line-up to one field.
 * getFBLineUpInfoModel splits one team's player response into coach, bench, starting and
 * substitute lists. Only responses with externalcode 200 and non-null data reach the LiveData;
 * anything else is dropped, and errors are only logged. Each subscription is added to composite,
 * so it is disposed along with the base view model.
 */
package com.bralerio.antsports.view.home.race.football

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.Bench
import com.bralerio.antsports.model.home.CoachItem
import com.bralerio.antsports.model.home.FBLineUpInfoPlayerVo
import com.bralerio.antsports.model.home.FBLineUpVo
import com.bralerio.antsports.model.home.FBLineUpVoData
import com.bralerio.antsports.model.home.Starting
import com.bralerio.antsports.model.home.SubstituteItem
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class FBLineUpViewModel(application: Application)  : BaseAndroidViewModel(application)
{
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    /**
     * Created on first access, so the observers and the posting code share one instance.
     */
    val getFBLineUplLiveData: MutableLiveData<FBLineUpVoData> by lazy { MutableLiveData<FBLineUpVoData>() }
    val getFBCoachLiveData: MutableLiveData<List<CoachItem>> by lazy { MutableLiveData<List<CoachItem>>() }
    val getFBStartingLiveData: MutableLiveData<List<Starting>> by lazy { MutableLiveData<List<Starting>>() }
    val getFBBenchLiveData: MutableLiveData<List<Bench>> by lazy { MutableLiveData<List<Bench>>() }
    val getFBSubstituteLiveData: MutableLiveData<List<SubstituteItem>> by lazy { MutableLiveData<List<SubstituteItem>>() }

    fun getFBLineUpModel(gameid:String) {
        mServiceTyche.getFBLineUpClient(gameid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                vo?.let {
                    // A missing code fails the same way as any value other than 200; for example,
                    // 500 or null leaves the LiveData unchanged.
                    val statusCode: Int? = it.externalcode
                    if (statusCode != null && statusCode == 200) {
                        // The response carries its payload untyped, so this cast picks the line-up
                        // shape for this endpoint.
                        val data = it.externaldata as FBLineUpVo?
                        data?.let {it_LineUpInfo ->
                            it_LineUpInfo.data?.let {
                                getFBLineUplLiveData.postValue(it)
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
     * The response covers only the team given by teamid within the game.
     */
    fun getFBLineUpInfoModel(gameid:String, teamid:String) {
        mServiceTyche.getFBLineUpInfoClient(gameid, teamid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                vo?.let {
                    val statusCode: Int? = it.externalcode
                    if (statusCode != null && statusCode == 200) {
                        val data = it.externaldata as FBLineUpInfoPlayerVo?
                        data?.let {it_LineUpInfo ->
                            it_LineUpInfo.data?.let {data->
                                getFBCoachLiveData.postValue(data.coach)
                                // The four lists are posted one after another from the same data,
                                // so each observer sees its own part of one response.
                                getFBBenchLiveData.postValue(data.bench)
                                getFBStartingLiveData.postValue(data.starting)
                                getFBSubstituteLiveData.postValue(data.substitute)
                            }
                        }
                    }
                }
            }, {
                // Nothing is posted on error, so observers keep their previous values.
                Logger.e(it.message.toString())
            })
            .addTo(composite)

    }

}
