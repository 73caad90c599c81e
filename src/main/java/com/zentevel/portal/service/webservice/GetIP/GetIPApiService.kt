/*
 * Retrofit declaration of a GET to the host root, emitting the full Response carrying GetIPVo.
 */
package com.zentevel.portal.service.webservice.GetIP

import com.bralerio.antsports.extension.GetIPVo

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET

interface GetIPApiService {
    @GET("/")
    fun getIPConfig(): Observable<Response<GetIPVo>>
}
