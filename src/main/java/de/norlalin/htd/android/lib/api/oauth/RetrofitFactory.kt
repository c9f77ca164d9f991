package de.norlalin.htd.android.lib.api.oauth

import de.norlalin.htd.android.lib.api.AddCustomHeaderInterceptor
import de.norlalin.htd.android.lib.api.Api
import de.norlalin.htd.android.lib.api.CiBoProductService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient as ob1
import retrofit2.converter.gson.GsonConverterFactory as oh0
import retrofit2.Retrofit as yr1

class RetrofitFactory {

    /**
     * Means 35 seconds, applied to both timeouts of each client.
     */
    private val timeoutMillis = 35_000L

    fun ciBoServiceClient(): CiBoProductService {
        return yr1.Builder().apply {
            baseUrl(Api.CiBo.getUrl())
            addConverterFactory(oh0.create())
            ob1.Builder().run {
                addInterceptor(AddCustomHeaderInterceptor()).addInterceptor(AddCustomHeaderInterceptor()).apply {
                    connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                }.run { client(build()) }
            }
        }.build().create(CiBoProductService::class.java)
    }

    fun tokenClient(): TokenService {
        return yr1.Builder().apply {
            // Unlike ciBoServiceClient, this client gets no custom-header interceptor.
            baseUrl(Api.Api2.getTokenUrl() + "/")
            addConverterFactory(oh0.create())
            ob1.Builder().run {
                apply {
                    connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                }.run { client(build()) }
            }
        }.build().create(TokenService::class.java)
    }
}
