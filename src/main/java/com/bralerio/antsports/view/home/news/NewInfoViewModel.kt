/*
 * Fetches the body of one news article by id and publishes it to observers through LiveData.
 * getNewsInfoByIdVoModel runs the service call on the RxJava io scheduler and handles the reply on
 * the main thread. It posts data only when both the outer code and the inner result mark success;
 * any other reply leaves the LiveData unchanged. Failures are only logged, and the subscription is
 * kept in the base class's composite.
 */
package com.bralerio.antsports.view.home.news

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.NewsInfoByIdVo
import com.bralerio.antsports.model.home.NewsInfoByIdVoData
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class NewInfoViewModel (application: Application) : BaseAndroidViewModel(application) {

    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    val getNewsInfoByIdVoData: MutableLiveData<List<NewsInfoByIdVoData>> by lazy { MutableLiveData<List<NewsInfoByIdVoData>>() }

    //新聞內文資訊
    fun getNewsInfoByIdVoModel(id: String) {
        this.mServiceTyche.getNewsInfoByIdVoClient(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe({ it ->
                when (it.externalcode) {
                    // Codes other than 200 fall into the empty else branch, so observers keep
                    // their last value.
                    200 -> {
                        if (it as? BaseTycheVo != null) {
                            (it.externaldata as? NewsInfoByIdVo?)?.let {
                                // The inner result must be exactly 1, and a null data list is
                                // skipped as well.
                                if (it.result == 1) {
                                    it.data?.let {
                                        getNewsInfoByIdVoData.postValue(it)
                                    }
                                }
                            }
                        }
                    }
                    else -> { }
                }
            }, {
                Logger.e(it.message.toString())
            }).addTo(this.composite)
    }
}
