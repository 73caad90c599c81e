/*
 * Holds one process-wide OkHttp interceptor that adds a JSON Content-Type header to every request
 * passing through it. initialize() must run before getBaseHeaders(), because the interceptor is
 * only created there and getBaseHeaders throws on null. Later calls to initialize return the same
 * instance.
 */
package com.bralerio.antsports.service.webservice

import okhttp3.Interceptor

internal class BaseHeaderManager{

    fun getBaseHeaders(): Interceptor {
        return interceptor!!
    }

    companion object {
        @Volatile
        private var instance: BaseHeaderManager? = null
        @Volatile
        private var interceptor: Interceptor? = null


        fun initialize(): BaseHeaderManager {
            if (instance == null) {
                instance = BaseHeaderManager()
                interceptor = applyBaseHeaders()
            }
            return instance!!
        }

        private fun applyBaseHeaders(): Interceptor {
            return Interceptor { chain ->
                val original = chain.request()
                // addHeader appends rather than replaces, so a request that already has a
                // Content-Type ends up with two.
                val request = original.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .build()
                return@Interceptor chain.proceed(request)
            }
        }
    }
}
