package com.bralerio.antsports.service.webservice

import com.bralerio.antsports.util.Settings
import com.google.gson.GsonBuilder
import io.reactivex.ObservableTransformer
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Parent of the client services: builds their Retrofit and wraps each HTTP answer into a
 * BaseTycheVo (externalcode = HTTP code, externaldata = body).
 */
open class BaseClientService {

    val TAG: String = javaClass.simpleName

    fun applyTycheClientService(baseUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor(BaseHeaderManager.initialize().getBaseHeaders())
            .connectTimeout(Settings.TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(Settings.TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Settings.TIMEOUT, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * An HTTP error still arrives as an item: its code in externalcode, its message in errorcode.
     * Only a failure to reach the server ends the stream with an error.
     */
    fun <T> applySubscribeTycheVo(): ObservableTransformer<Response<T>, BaseTycheVo<T>> =
        ObservableTransformer { upstream ->
            upstream.map { response ->
                BaseTycheVo<T>().apply {
                    externalcode = response.code()
                    externaldata = response.body()
                    externalmessage = response.message()
                    if (!response.isSuccessful) {
                        errorcode = response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: response.message()
                    }
                }
            }
        }
}
