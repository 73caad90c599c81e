/*
 * Builds one Retrofit service for each of two IP lookup endpoints and exposes each call as an
 * Observable. The inherited applySubscribeTycheVo transformer converts each response into a
 * BaseTycheVo. Both services are created when the object is constructed, and the companion hands
 * out one lazily created shared instance.
 */
package com.zentevel.portal.service.webservice.GetIP

import com.bralerio.antsports.extension.GetIPVo
import com.bralerio.antsports.extension.GetIPVo2
import com.bralerio.antsports.service.webservice.BaseClientService
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.util.Settings

import io.reactivex.Observable

import kotlin.LazyThreadSafetyMode

class GetIPClientService : BaseClientService() {

    val GET_IP_URL = Settings.GET_IP_URL
    val GET_IP_URL_2 = Settings.GET_IP_URL_2

    /**
     * Built during construction, so each instance reads both Settings URLs only once.
     */
    private var mServiceToken: GetIPApiService =
        applyTycheClientService(GET_IP_URL).create(GetIPApiService::class.java)
    private var mServiceToken2: GetIPApiService2 =
        applyTycheClientService(GET_IP_URL_2).create(GetIPApiService2::class.java)

    fun getIPConfig(): Observable<BaseTycheVo<GetIPVo>> {
        return mServiceToken.getIPConfig()
                .compose(this.applySubscribeTycheVo<GetIPVo>())
    }

    fun getIPConfig2(): Observable<BaseTycheVo<GetIPVo2>> {
        return mServiceToken2.getIPConfig2()
                .compose(this.applySubscribeTycheVo<GetIPVo2>())
    }

    companion object {
        /**
         * SYNCHRONIZED lazy initialisation makes concurrent first callers share one instance.
         */
        val instance: GetIPClientService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GetIPClientService()
        }

        @JvmName("instanceOf")
        fun getInstance(): GetIPClientService = instance
    }
}
