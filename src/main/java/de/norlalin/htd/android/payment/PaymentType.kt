/*
 * Names the payment type codes the app recognises and checks a value against them by exact match.
 * isKnown accepts a new constant only after it is added to knownTypes, and PaymentMethodsResponse
 * drops methods whose type is not listed.
 */
package de.norlalin.htd.android.payment

class PaymentType {
    companion object {
        const val CREDIT_CARD = "POSTCC"
        const val DIRECT_DEBIT = "POSTDD"
        const val PREPAY = "PREPAY"
        const val COUPON = "COUPON"
        const val PAYPAL_EXPRESS = "PAYPALPEXPRESS"
        const val PAYPAL = "PAYPAL"
        const val MHP = "MHP"
        const val GPAY = "GPAY"
        const val LOGPAY_PAYPAL = "POSTPP"

        private val knownTypes = listOf(DIRECT_DEBIT, CREDIT_CARD, PREPAY, COUPON, PAYPAL_EXPRESS, PAYPAL, MHP, GPAY, LOGPAY_PAYPAL)

        fun isKnown(paymentType: String): Boolean {
            return knownTypes.contains(paymentType)
        }
    }
}
