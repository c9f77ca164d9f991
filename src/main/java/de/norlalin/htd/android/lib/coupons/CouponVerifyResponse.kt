/*
 * Models the XML reply to a coupon code check, read by the Simple XML framework, and renders it as
 * multi-line display text. Like the purchase reply, it is non-strict and all its elements are
 * optional, so absent fields stay null. It has no message element and no share text.
 */
package de.norlalin.htd.android.lib.coupons

import android.content.Context

import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.lib.xml.BaseObjectXml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "verifyCouponCodeProcessResponse", strict = false)
class CouponVerifyResponse : BaseObjectXml() {

    /**
     * Getter and setter both carry the Element annotation, so the framework binds the property
     * under this element name.
     */
    @get:Element(name = "couponCode", required = false)
    @set:Element(name = "couponCode", required = false)
    var couponCode: String? = null

    @get:Element(name = "currency", required = false)
    @set:Element(name = "currency", required = false)
    var currency: String? = null

    @get:Element(name = "dateOfPurchase", required = false)
    @set:Element(name = "dateOfPurchase", required = false)
    var dateOfPurchase: String? = null

    @get:Element(name = "validFromDate", required = false)
    @set:Element(name = "validFromDate", required = false)
    var validFromDate: String? = null

    @get:Element(name = "validRegionToUse", required = false)
    @set:Element(name = "validRegionToUse", required = false)
    var validRegionToUse: String? = null

    @get:Element(name = "validUntilDate", required = false)
    @set:Element(name = "validUntilDate", required = false)
    var validUntilDate: String? = null

    @get:Element(name = "value", required = false)
    @set:Element(name = "value", required = false)
    var value: String? = null

    /**
     * Reuses the purchase labels and writes one newline-terminated line per field. Unlike the
     * purchase version, both the purchase date and the valid-from date are optional lines. Value,
     * code, valid-until and region are always written, and null ones appear as the text null.
     */
    fun getFormattedMessage(context: Context): String {
        var msgString = "${context.getString(R.string.lbl_coupon_purchase_value)}: $value $currency\n"
        msgString += "${context.getString(R.string.lbl_coupon_purchase_code)}: $couponCode\n"
        // The purchase-date line is written only when TextUtil.isFull accepts dateOfPurchase.
        if (TextUtil.isFull(dateOfPurchase)) {
            msgString += "${context.getString(R.string.lbl_coupon_purchase_date_of_purchase)}: $dateOfPurchase\n"
        }
        if (TextUtil.isFull(validFromDate)) {
            msgString += "${context.getString(R.string.lbl_coupon_purchase_valid_from)}: $validFromDate\n"
        }
        msgString += "${context.getString(R.string.lbl_coupon_purchase_valid_until)}: $validUntilDate\n"
        msgString += "${context.getString(R.string.lbl_coupon_purchase_valid_in)}: $validRegionToUse\n"
        return msgString
    }
}
