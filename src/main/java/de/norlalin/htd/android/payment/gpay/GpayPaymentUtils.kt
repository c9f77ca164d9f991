package de.norlalin.htd.android.payment.gpay

import android.app.Activity

import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet

import de.norlalin.htd.android.payment.logpay.ResultCallback

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GpayPaymentUtils {

    /**
     * Card networks supported by the app and the gateway.
     */
    private val allowedCardNetworks: JSONArray = JSONArray(GpayConstants.SUPPORTED_NETWORKS)

    /**
     * Card authentication methods supported by the app and the gateway.
     */
    private val allowedAuthMethods: JSONArray = JSONArray(GpayConstants.SUPPORTED_METHODS)

    /**
     * The description of a card payment method that the API can decide to
     * support. A new object is built on every access.
     */
    private val baseCardPaymentMethod: JSONObject
        get() {
            // A fresh object on each access lets callers add the tokenization specification
            // without it appearing in the isReadyToPay request.
            val cardPaymentMethod = JSONObject()

            val parameters = JSONObject()
            parameters.put("allowedAuthMethods", allowedAuthMethods)
            parameters.put("allowedCardNetworks", allowedCardNetworks)
            parameters.put("assuranceDetailsRequired", true)
            parameters.put("billingAddressRequired", false)
            cardPaymentMethod.put("type", "CARD")
            cardPaymentMethod.put("parameters", parameters)

            return cardPaymentMethod
        }

    /**
     * The card payment method augmented with the tokenization specification
     * for the given gateway merchant ID.
     */
    private fun getCardPaymentMethodWithTokenization(merchantId: String): JSONObject {
        // This is a new copy, so adding the tokenization specification here leaves other requests
        // without it.
        val cardPaymentMethod = baseCardPaymentMethod
        cardPaymentMethod.put("tokenizationSpecification", getTokenizationSpecification(merchantId))
        return cardPaymentMethod
    }

    /**
     * Google Pay API base request object with properties used in all requests.
     */
    private val baseRequest: JSONObject = run {
        // Built once per instance and shared by every request. Callers copy it before adding
        // fields.
        val baseRequest = JSONObject()
        baseRequest.put("apiVersion", 2)
        baseRequest.put("apiVersionMinor", 0)
        baseRequest
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and amount status.
     *
     * @return an object containing information about the transaction, used as a part of a
     * [com.google.android.gms.wallet.PaymentDataRequest] object.
     */
    private fun getTransactionInfo(price: String): JSONObject {
        val transactionInfo = JSONObject()
        // The price string is sent as given. "FINAL" marks the amount as not subject to change.
        transactionInfo.put("totalPrice", price)
        transactionInfo.put("totalPriceStatus", "FINAL")
        transactionInfo.put("countryCode", GpayConstants.COUNTRY_CODE)
        transactionInfo.put("currencyCode", GpayConstants.CURRENCY_CODE)
        return transactionInfo
    }

    /**
     * An object describing information requested in a Google Pay payment sheet
     *
     * @return the JSON for a [com.google.android.gms.wallet.PaymentDataRequest], or `null` if it could not be built
     */
    fun getPaymentDataRequest(price: String, merchantId: String): JSONObject? {
        try {
            // Copied through a string round trip, so the fields added below never change the
            // shared baseRequest.
            val paymentDataRequest = JSONObject(this.baseRequest.toString())
            paymentDataRequest.put(
                    "allowedPaymentMethods", JSONArray().put(getCardPaymentMethodWithTokenization(merchantId))
            )
            paymentDataRequest.put("transactionInfo", getTransactionInfo(price))
            paymentDataRequest.put("merchantInfo", merchantInfo())
            paymentDataRequest.put("shippingAddressRequired", false)
            return paymentDataRequest
        } catch (e: JSONException) {
            // Any JSON failure while building gives null instead of an exception.
            return null
        }

    }

    /**
     * Readiness only needs the card methods, so no tokenization specification or transaction data
     * is added. A new object is built on each access.
     */
    private val isReadyToPayRequest: JSONObject?
        get() {
            try {
                val isReadyToPayRequest = JSONObject(baseRequest.toString())
                isReadyToPayRequest.put(
                        "allowedPaymentMethods", JSONArray().put(this.baseCardPaymentMethod)
                )

                return isReadyToPayRequest
            } catch (e: JSONException) {
                return null
            }

        }

    /**
     * Creating an instance of PaymentsClient
     *
     * Use this instance to interact with the Google Pay API.
     *
     * @param activity
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient {

        val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(GpayConstants.PAYMENTS_ENVIRONMENT)
                .build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * Determine the viewer's ability to pay with a payment method supported by the app
     * and deliver the answer to [result].
     */
    fun isReadyToPay(activity: Activity, result: ResultCallback<Boolean>) {
        // If the request JSON cannot be built or parsed, this returns without ever calling result.
        val request = IsReadyToPayRequest.fromJson(
                isReadyToPayRequest?.toString() ?: return)
                ?: return

        // A new PaymentsClient is created on every call, using the environment picked from the
        // backend URL.
        val client = createPaymentsClient(activity)
        val task = client.isReadyToPay(request)
        // The listener is bound to the activity, so it is removed when the activity stops.
        task.addOnCompleteListener(activity) { result.onResult(it.isSuccessful && it.result == true) }
    }

    /**
     * Information about the merchant, optional but recommended.
     */
    private fun merchantInfo(): JSONObject {
        return JSONObject().put("merchantName", "Example Merchant")
    }

    /**
     * Tokenization specification for the payment gateway.
     */
    private fun getTokenizationSpecification(merchantId: String): JSONObject {
        val paymentTokenizationParams = GpayConstants.getPaymentTokenizationParams(merchantId)
        if (paymentTokenizationParams.isEmpty()) {
            throw RuntimeException("Please edit the Constants.java file to add gateway name and other parameters your processor requires")
        }
        val tokenizationSpecification = JSONObject()
        tokenizationSpecification.put("type", "PAYMENT_GATEWAY")
        // The map entries are copied into a new JSON object under "parameters".
        tokenizationSpecification.put(
                "parameters", JSONObject(
                paymentTokenizationParams
        )
        )

        return tokenizationSpecification
    }
}
