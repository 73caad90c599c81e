package com.bralerio.antsports.service.webservice.news

import com.bralerio.antsports.model.home.NewsLeagueVo
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards // Retrofit rejects the wildcard that Map<String, Any> compiles to
interface NewsApiService {

    /**
     * Emits the raw Response for any HTTP status, not only success.
     */
    @POST("news/competition_get")
    fun getNewsLeagueVoApi(@Body params: Map<String, Any>): Observable<Response<NewsLeagueVo>>
}
