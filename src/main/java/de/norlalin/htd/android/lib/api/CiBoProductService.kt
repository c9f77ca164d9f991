package de.norlalin.htd.android.lib.api

import de.norlalin.htd.android.lib.api.oauth.LimitedToken
import de.norlalin.htd.android.lib.cibo.model.CheckInRequest
import de.norlalin.htd.android.lib.cibo.model.ReserveResponse

import retrofit2.http.POST as nd1
import retrofit2.http.Header as pi0
import retrofit2.Call as wf
import retrofit2.http.Body as xb

interface CiBoProductService {

    /**
     * The caller supplies the whole Authorization value, and nothing is prefixed here. Even the
     * userId parameter is sent as that header.
     */
    @nd1("/api/v1/jwt/limitedToken")
    fun getLimitedToken(
        @pi0("Authorization") userId: String
    ) : wf<LimitedToken?>

    @nd1("/api/v1/orders/reserve")
    fun reserveMoney(
        @pi0("Authorization") token: String,
        @xb checkInRequest: CheckInRequest
    ) : wf<ReserveResponse>

    /**
     * Void means no response body is expected, only the call outcome.
     */
    @nd1("/api/v1/orders/cancelActive")
    fun cancelActiveOrder(
        @pi0("Authorization") token: String
    ) : wf<Void>
}
