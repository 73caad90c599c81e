/*
 * Fetches news league data through one shared client: getNewsLeagueVoClient wraps kindid in a
 * request map and posts it via NewsApiService. It then reshapes the Response stream into a
 * BaseTycheVo stream with the BaseClientService transformer.
 */
package com.bralerio.antsports.service.webservice.news

import com.bralerio.antsports.model.home.NewsLeagueVo
import com.bralerio.antsports.service.webservice.BaseClientService
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.util.Settings
import io.reactivex.Observable
import kotlin.LazyThreadSafetyMode

class NewsClientService: BaseClientService() {


    companion object {
        val instance: NewsClientService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NewsClientService()
        }

        /**
         * Gives Java callers the lazy singleton under the name instanceOf.
         */
        @JvmName("instanceOf")
        fun getInstance(): NewsClientService = instance
    }

    private var mServiceTyche: NewsApiService = applyTycheClientService(Settings.PRODUCT_URL).create(NewsApiService::class.java)

    fun getNewsLeagueVoClient(kindid:String):Observable<BaseTycheVo<NewsLeagueVo>> {
        val params: HashMap<String, Any> = hashMapOf("kindid" to kindid)
        return mServiceTyche.getNewsLeagueVoApi(params).compose(applySubscribeTycheVo())
    }


}
