/*
 * Builds Retrofit clients: one for CiBoProductService with the custom header interceptor, one for
 * TokenService without it, both with Gson conversion and 35-second connect and read timeouts. Each
 * call creates a new OkHttpClient and Retrofit instance.
 */
package de.norlalin.htd.android.lib.api.oauth

import de.norlalin.htd.android.lib.api.AddCustomHeaderInterceptor
import de.norlalin.htd.android.lib.api.Api
import de.norlalin.htd.android.lib.api.CiBoProductService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit

class RetrofitFactory {

    private val timeoutMillis = 35_000L

    fun ciBoServiceClient(): CiBoProductService {
        return Retrofit.Builder().apply {
            baseUrl(Api.CiBo.getUrl())
            addConverterFactory(GsonConverterFactory.create())
            OkHttpClient.Builder().run {
                addInterceptor(AddCustomHeaderInterceptor()).addInterceptor(AddCustomHeaderInterceptor()).apply {
                    connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                }.run { client(build()) }
            }
        }.build().create(CiBoProductService::class.java)
    }

    fun tokenClient(): TokenService {
        return Retrofit.Builder().apply {
            // Retrofit rejects a base URL that does not end in a slash, so one is appended.
            baseUrl(Api.OAuth.getTokenUrl() + "/")
            addConverterFactory(GsonConverterFactory.create())
            OkHttpClient.Builder().run {
                apply {
                    connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                }.run { client(build()) }
            }
        }.build().create(TokenService::class.java)
    }
}
