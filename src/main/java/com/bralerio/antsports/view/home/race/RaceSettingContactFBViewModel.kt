/*
 * Fetches and updates six filter flags for a device through RaceClientService, running requests on
 * the io scheduler and handling results on the main thread. Only responses whose code parses to
 * 200 are posted to the two LiveData fields; other codes are dropped and errors are only logged.
 * Both subscriptions are added to the base class's composite.
 */
package com.bralerio.antsports.view.home.race

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.ConactAlertGetDetailVoData
import com.bralerio.antsports.model.home.ContacctAlertUpdateDetailVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class RaceSettingContactFBViewModel(application : Application) : BaseAndroidViewModel(application)
{
    /**
     * Single client from RaceClientService.getInstance(), shared by the fetch and the update
     * request.
     */
    val mServiceTyche : RaceClientService =
        RaceClientService.getInstance()

    //----取得快速篩選資料-----
    val getConactAlertGetDetailFBVoLiveData : MutableLiveData<List<ConactAlertGetDetailVoData>>
            by lazy {
                // Created on first access, whether by the activity's observer or by the post
                // below.
                MutableLiveData<List<ConactAlertGetDetailVoData>>()
            }

    fun getConactAlertGetDetailFBVoModel(
        deviceid: String
    ){
        mServiceTyche.getConactAlertGetDetailFBVoClient(
            deviceid
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // externalcode is parsed only when present, and only 200 leads to a post; a null
                // externaldata or data also posts nothing.
                if(it.externalcode != null) {
                    val code = it.externalcode!!.toInt()
                    when (code) {
                        200 -> {
                            it.externaldata?.data?.let {
                                // postValue delivers asynchronously, so if several responses
                                // arrive quickly an observer may see only the latest list.
                                getConactAlertGetDetailFBVoLiveData.postValue(it)
                            }
                        }
                    }
                }
            },{
                // Failures are logged and nothing is posted, so the screen keeps its previous
                // button states.
                Logger.e(it.message.toString())
            }).addTo(composite)
    }

    //----更新快速篩選資料-----
    val getConActAlertUpdateLiveData : MutableLiveData<ContacctAlertUpdateDetailVo>
            by lazy{
                MutableLiveData<ContacctAlertUpdateDetailVo>()
            }

    /**
     * Passes its arguments to the client in the same order; the activity supplies "1" or "0" for
     * switchs and each filter.
     */
    fun getConActAlertUpdateModel(
        deviceid : String,
        sportkindid : String,
        switchs : String,
        filter1 : String,
        filter2 : String,
        filter3 : String,
        filter4 : String,
        filter5 : String,
        filter6 : String

    ){
        mServiceTyche.getConActAlertUpdateDetailClient(
            deviceid,
            sportkindid,
            switchs,
            filter1,
            filter2,
            filter3,
            filter4,
            filter5,
            filter6
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if(it.externalcode != null) {
                    val code = it.externalcode!!.toInt()
                    when (code) {
                        200 -> {
                            it.externaldata?.let {
                                // Posts the whole externaldata object, unlike the fetch, which
                                // posts only its inner data list.
                                getConActAlertUpdateLiveData.postValue(it)
                            }
                        }
                    }
                }
            },{
                Logger.e(it.message.toString())
            }).addTo(composite)
    }

}
