/*
 * Retrofit declaration of a GET to "/json", emitting the full Response carrying GetIPVo2.
 */
package com.zentevel.portal.service.webservice.GetIP

import com.bralerio.antsports.extension.GetIPVo2

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET

interface GetIPApiService2 {
    @GET("/json")
    fun getIPConfig2(): Observable<Response<GetIPVo2>>
}
