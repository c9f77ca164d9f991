package de.norlalin.htd.android.payment.gpay

import com.google.android.gms.wallet.WalletConstants

import de.norlalin.htd.android.lib.api.Api

object GpayConstants {

    /**
     * Distinct request codes, so a returned result can be told apart as a ticket or a coupon
     * purchase.
     */
    const val REQUEST_CODE_TICKET = 991
    const val REQUEST_CODE_COUPON = 992

    const val COUNTRY_CODE = "DE"
    const val CURRENCY_CODE = "EUR" //Currency according to ISO 4217
    /**
     * Part of the Google Payments API configuration. Associated with the gateway parameter.
     */
    const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "logpay"

    /**
     * Wallet environment used for initializing a
     * [com.google.android.gms.wallet.PaymentsClient] instance: production when the app
     * runs against the productive backend, test otherwise.
     */
    val PAYMENTS_ENVIRONMENT = if (Api.isProduktivURL()) WalletConstants.ENVIRONMENT_PRODUCTION
    else WalletConstants.ENVIRONMENT_TEST

    /**
     * Supported card networks.
     */
    val SUPPORTED_NETWORKS = listOf(
            "AMEX", "MASTERCARD", "VISA")

    /**
     * Supported card authentication methods.
     */
    val SUPPORTED_METHODS = listOf(
            "CRYPTOGRAM_3DS")

    /**
     * The merchant ID is passed through unchanged and becomes the tokenization parameters next to
     * the fixed gateway name.
     */
    fun getPaymentTokenizationParams(merchantId: String): Map<String, String> = mapOf(
            "gateway" to PAYMENT_GATEWAY_TOKENIZATION_NAME,
            "gatewayMerchantId" to merchantId)// gateway merchant ID
}
