/*
 * Loads and updates contact alert settings and user login details through RaceClientService,
 * exposing each result to the UI through its own LiveData. Every method builds one Rx chain: the
 * service call runs on the io scheduler and the result is observed on the main thread. The
 * response's externalcode is then checked, externaldata is cast to the expected model, and only a
 * non-null payload is posted. Failures are only logged. Each subscription is added to the
 * inherited composite so it is disposed along with it, and the calls are independent of one
 * another.
 */
package com.bralerio.antsports.view.home.race

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.ConactAlertGetDetailVo
import com.bralerio.antsports.model.home.ConactAlertGetDetailVoData
import com.bralerio.antsports.model.home.ConactAlertGetVo
import com.bralerio.antsports.model.home.ConactAlertGetVoData
import com.bralerio.antsports.model.home.ContacctAlertUpdateDetailVo
import com.bralerio.antsports.model.home.ContactAlertUpdateVo
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class RaceSettingContactViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * A single service reference, obtained once when the ViewModel is created, is shared by every
     * request method below.
     */
    val mServiceTyche = RaceClientService.getInstance()



    /**
     * Created lazily on first access. It keeps its previous value whenever a response is not 200
     * or carries no data, so observers never receive null from this class.
     */
    val getConactAlertGetVoLiveData: MutableLiveData<List<ConactAlertGetVoData>> by lazy { MutableLiveData<List<ConactAlertGetVoData>>() }
    /**
     * Filled only by getConactAlertGetDetailFBVoModel. The BB results use the separate LiveData
     * below, so the two requests cannot overwrite each other.
     */
    val getConactAlertGetDetailFBVoLiveData: MutableLiveData<List<ConactAlertGetDetailVoData>> by lazy { MutableLiveData<List<ConactAlertGetDetailVoData>>() }
    val getConactAlertGetDetailBBVoLiveData: MutableLiveData<List<ConactAlertGetDetailVoData>> by lazy { MutableLiveData<List<ConactAlertGetDetailVoData>>() }
    val getConActAlertInfoLiveData: MutableLiveData<ContactAlertUpdateVo> by lazy { MutableLiveData<ContactAlertUpdateVo>() }

    /**
     * Receives the fixed string "success" after an update. LiveData notifies active observers on
     * every post, even when the value is equal. Two posts made before the main thread runs
     * collapse into one notification.
     */
    val successResponse: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val getUserLoginLiveData: MutableLiveData<UserLoginVo> by lazy { MutableLiveData<UserLoginVo>() }
    fun getUserLogin(deviceid:String) {
        var disposable = mServiceTyche
                .getUserLoginVoClient(deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any code other than 200 falls through silently: no LiveData changes and
                    // nothing is logged.
                    when (it.externalcode) {
                        200 -> {
                            // The nullable cast accepts a null payload. A payload of another type
                            // throws instead, and RxJava routes that exception to the error lambda
                            // below, which logs it.
                            val externaldata = it.externaldata as UserLoginVo?
                            if (externaldata != null) {
                                // postValue is used even though this already runs on the main
                                // thread. It defers delivery to the next main-loop pass rather
                                // than notifying immediately.
                                getUserLoginLiveData.postValue(externaldata)
                            }
                        }
                    }
                }, {
                    // A throwable without a message is logged as the text "null".
                    Logger.e(it.message.toString())
                })
        // Adding to composite lets pending requests be cancelled together with the others.
        disposable.addTo(composite)
    }

    fun  getConactAlertGetVoModel(deviceid:String) {
        var disposable = mServiceTyche
                .getConactAlertGetVoClient(deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.externalcode) {
                        200 -> {
                            val externaldata = it.externaldata as ConactAlertGetVo?
                            if (externaldata != null) {
                                // Both the wrapper and its data list must be non-null. An empty
                                // list still passes and is posted, so observers must handle an
                                // empty result.
                                if (externaldata.data != null) {
                                    getConactAlertGetVoLiveData.postValue(externaldata.data)
                                }
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                })
        disposable.addTo(composite)
    }

    fun getConactAlertGetDetailFBVoModel(deviceid:String) {
        var disposable = mServiceTyche
                .getConactAlertGetDetailFBVoClient(deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.externalcode) {
                        200 -> {
                            val externaldata = it.externaldata as ConactAlertGetDetailVo?
                            if (externaldata != null) {
                                if (externaldata.data != null) {
                                    getConactAlertGetDetailFBVoLiveData.postValue(externaldata.data)
                                }
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                })
        disposable.addTo(composite)
    }

    fun getConactAlertGetDetailBBVoModel(deviceid:String) {
        var disposable = mServiceTyche
                .getConactAlertGetDetailBBVoClient(deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.externalcode) {
                        200 -> {
                            val externaldata = it.externaldata as ConactAlertGetDetailVo?
                            if (externaldata != null) {
                                if (externaldata.data != null) {
                                    getConactAlertGetDetailBBVoLiveData.postValue(externaldata.data)
                                }
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                })
        disposable.addTo(composite)
    }

    /**
     * The four values are forwarded unchanged. The whole response model is posted rather than an
     * inner data list.
     */
    fun getConActAlertInfoModel(deviceid: String,gamealert:String,footballalert:String,basketballalert:String) {
        var disposable = mServiceTyche
                .getConActAlertInfoClient(deviceid,gamealert,footballalert,basketballalert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.externalcode) {
                        200 -> {
                            val externaldata = it.externaldata as ContactAlertUpdateVo?
                            if (externaldata != null) {
                                getConActAlertInfoLiveData.postValue(externaldata)
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                })
        disposable.addTo(composite)
    }

    /**
     * The nine arguments are passed to the service in this exact order, so reordering them would
     * send the wrong values.
     */
    fun getConActAlertUpdateModel(deviceid: String,sportkindid:String,switchs:String,filter1:String,filter2:String,filter3:String,filter4:String,filter5:String,filter6:String) {
        var disposable = mServiceTyche
                .getConActAlertUpdateDetailClient(deviceid,sportkindid,switchs,filter1,filter2,filter3,filter4,filter5,filter6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.externalcode) {
                        200 -> {
                            // The cast value is used only for its null check, since its fields are
                            // not read. Any non-null 200 response counts as success.
                            val externaldata = it.externaldata as ContacctAlertUpdateDetailVo?
                            if (externaldata != null) {
                                // Callers learn of failure only by the absence of this post. Error
                                // responses and exceptions post nothing here.
                                successResponse.postValue("success")
                            }
                        }
                    }
                }, {
                    Logger.e(it.message.toString())
                })
        disposable.addTo(composite)
    }
}
