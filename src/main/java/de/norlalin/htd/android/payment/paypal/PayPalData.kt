/*
 * Holds a PayPal nonce and device data; asString wraps each in tags, with null as empty.
 */
package de.norlalin.htd.android.payment.paypal

class PayPalData(val nonce: String?, val deviceData: String?) {

    fun asString(): String {
        return String.format("<nonce>%1\$s</nonce><device_data>%2\$s</device_data>",
                nonce ?: "", deviceData ?: "")
    }
}
