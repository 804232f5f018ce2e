/*
 * Builds a SentinelApi for a given base URL on top of the shared, injected OkHttpClient and Moshi,
 * and adds a bearer token when one is given. Every call builds a new Retrofit instance, so
 * changing the server or the token means calling create again.
 */
package com.talrilio.mobile.data.remote

import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Singleton
class SentinelApiFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi,
) {
    fun create(baseUrl: String, mobileAccessToken: String? = null): SentinelApi {
        // A null or blank token reuses the shared client as it is. Otherwise newBuilder makes a
        // derived client that shares the base client's connection pool and adds the header
        // interceptor.
        val client = if (mobileAccessToken.isNullOrBlank()) {
            okHttpClient
        } else {
            okHttpClient.newBuilder()
                .addInterceptor { chain ->
                    val req = chain.request()
                    chain.proceed(
                        req.newBuilder()
                            .addHeader("Authorization", "Bearer $mobileAccessToken")
                            .build(),
                    )
                }
                .build()
        }
        // Retrofit rejects a base URL that has a path but does not end with "/".
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(SentinelApi::class.java)
    }
}
