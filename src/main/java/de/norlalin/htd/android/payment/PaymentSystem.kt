/*
 * Names the payment system strings the app recognises and checks a value against them by exact,
 * case-sensitive match. PaymentMethodsResponse drops methods whose system is not listed.
 */
package de.norlalin.htd.android.payment

class PaymentSystem {
    companion object {
        const val LOGPAY = "LOGPAY"
        const val PAYPAL = "PAYPAL"
        const val COUPON = "COUPON"
        const val MONHEIM_PASS = "MONHEIM_PASS"
        const val GOOGLE_PAY = "GOOGLE_PAY"

        private val knownSystems = listOf(LOGPAY, PAYPAL, COUPON, MONHEIM_PASS, GOOGLE_PAY)

        fun isKnown(paymentSystem: String): Boolean {
            return knownSystems.contains(paymentSystem)
        }
    }
}
