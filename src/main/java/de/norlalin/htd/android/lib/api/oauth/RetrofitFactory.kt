package de.norlalin.htd.android.lib.api.oauth

import de.norlalin.htd.android.lib.api.AddCustomHeaderInterceptor
import de.norlalin.htd.android.lib.api.Api
import de.norlalin.htd.android.lib.api.CiBoProductService

import java.util.concurrent.TimeUnit

import unnamed.ob1
import unnamed.oh0
import unnamed.yr1

class RetrofitFactory {

    /**
     * Means 35 seconds, applied to both timeouts of each client.
     */
    private val timeoutMillis = 35_000L

    fun ciBoServiceClient(): CiBoProductService {
        return yr1.b().apply {
            c(Api.CiBo.url)
            a(oh0.f())
            ob1.a().run {
                a(AddCustomHeaderInterceptor()).a(AddCustomHeaderInterceptor()).apply {
                    c(timeoutMillis, TimeUnit.MILLISECONDS)
                    H(timeoutMillis, TimeUnit.MILLISECONDS)
                }.run { f(b()) }
            }
        }.d().b(CiBoProductService::class.java)
    }

    fun tokenClient(): TokenService {
        return yr1.b().apply {
            // Unlike ciBoServiceClient, this client gets no custom-header interceptor.
            c(Api.Api2.tokenUrl + "/")
            a(oh0.f())
            ob1.a().run {
                apply {
                    c(timeoutMillis, TimeUnit.MILLISECONDS)
                    H(timeoutMillis, TimeUnit.MILLISECONDS)
                }.run { f(b()) }
            }
        }.d().b(TokenService::class.java)
    }
}
