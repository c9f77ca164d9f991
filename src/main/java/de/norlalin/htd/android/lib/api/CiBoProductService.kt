/*
 * Retrofit interface for three POST endpoints; each takes its credential as the raw Authorization
 * header value, so callers must add any scheme prefix themselves.
 */
package de.norlalin.htd.android.lib.api

import de.norlalin.htd.android.lib.api.oauth.LimitedToken
import de.norlalin.htd.android.lib.cibo.model.CheckInRequest
import de.norlalin.htd.android.lib.cibo.model.ReserveResponse

import retrofit2.http.POST
import retrofit2.http.Header
import retrofit2.Call
import retrofit2.http.Body

interface CiBoProductService {

    @POST("/api/v1/jwt/limitedToken")
    fun getLimitedToken(
        @Header("Authorization") userId: String
    ) : Call<LimitedToken?>

    @POST("/api/v1/orders/reserve")
    fun reserveMoney(
        @Header("Authorization") token: String,
        @Body checkInRequest: CheckInRequest
    ) : Call<ReserveResponse>

    /**
     * Call<Void> carries only the status; any response body is ignored.
     */
    @POST("/api/v1/orders/cancelActive")
    fun cancelActiveOrder(
        @Header("Authorization") token: String
    ) : Call<Void>
}
