/*
 * Loads the league list for a kind id from NewsClientService on an IO thread and publishes it to
 * getNewsLeagueVoData on the main thread. A value is posted only when externalcode is 200, result
 * is 1 and data is not null. Any other response is dropped without notice, and errors are only
 * logged. The subscription is added to the base class's composite.
 */
package com.bralerio.antsports.view.home.news

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.NewsLeagueVo
import com.bralerio.antsports.model.home.NewsLeagueVoData
import com.bralerio.antsports.service.webservice.news.NewsClientService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class NewsViewModel(application: Application) : BaseAndroidViewModel(application) {
    val mServiceTyche = NewsClientService.getInstance()

    val getNewsLeagueVoData by lazy { MutableLiveData<List<NewsLeagueVoData>>() }  //支援非同步

    fun getNewsLeagueVoModel(kindid: String) {
        mServiceTyche.getNewsLeagueVoClient(kindid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.externalcode == 200) {
                    // A non-null externaldata of any other type makes this cast throw.
                    val data = it.externaldata as NewsLeagueVo?
                    if (data?.result == 1) {
                        val arrayList = data.data
                        if (arrayList != null) {
                            getNewsLeagueVoData.postValue(arrayList)
                        }
                    }
                }
            }, {
                Logger.e(it.message.toString())
            }).addTo(composite)
    }
}
