/*
 * Fetches and updates a device's contact alert settings through RaceClientService with RxJava.
 * Each request runs on the io scheduler, and its result is handled on the main thread. Only
 * responses with externalcode 200 are unwrapped and posted to LiveData for the activity. Other
 * codes are silently ignored, and errors are only logged. Every subscription is added to
 * composite, so it is disposed together with the view model's other work.
 */
package com.bralerio.antsports.view.home.race

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.ConactAlertGetDetailVo
import com.bralerio.antsports.model.home.ConactAlertGetDetailVoData
import com.bralerio.antsports.model.home.ContacctAlertUpdateDetailVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class RaceSettingContactBBViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = RaceClientService.getInstance()

    /**
     * Created on first access, so the activity's observe call and any posted value share one
     * instance.
     */
    val getConactAlertGetDetailBBVoLiveData : MutableLiveData<List<ConactAlertGetDetailVoData>> by lazy {
        MutableLiveData<List<ConactAlertGetDetailVoData>>()
    }

    val getConActAlertUpdateLiveData : MutableLiveData<ContacctAlertUpdateDetailVo> by lazy {
        MutableLiveData<ContacctAlertUpdateDetailVo>()
    }

    fun getConactAlertGetDetailBBVoModel(deviceid: String){
        mServiceTyche.getConactAlertGetDetailBBVoClient(deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 200 marks a successful response
                when(it.externalcode){
                    // Any code other than 200 posts nothing, so the screen keeps its previous
                    // button states.
                    200 -> {
                        // The cast that follows assumes externaldata is a ConactAlertGetDetailVo;
                        // a null payload or a null inner data list posts nothing.
                        it.externaldata?.let { data ->
                            data as ConactAlertGetDetailVo
                            data.data?.let { data ->
                                getConactAlertGetDetailBBVoLiveData.postValue(data)
                            }
                        }
                    }
                }
            },{
                // The message may be null, in which case the text "null" is logged.
                Logger.e(it.message.toString())
            })
            .addTo(composite)
    }

    /**
     * Passes all arguments through unchanged and in the same order; the caller supplies every flag
     * as a string.
     */
    fun getConActAlertUpdateModel(deviceid: String,sportkindid: String,switchs:String,filter1:String,filter2:String,filter3:String,filter4:String,filter5:String,filter6:String){
        mServiceTyche.getConActAlertUpdateDetailClient(deviceid,sportkindid,switchs, filter1, filter2, filter3, filter4, filter5, filter6).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when(it.externalcode){
                    200 -> {
                        // A null payload is skipped, and a non-null one is cast to
                        // ContacctAlertUpdateDetailVo before being posted.
                        it.externaldata?.let { data ->
                            data as ContacctAlertUpdateDetailVo
                            getConActAlertUpdateLiveData.postValue(data)
                        }
                    }
                }
            },{
                Logger.e(it.message.toString())
            })
            .addTo(composite)
    }
}
