/*
 * Models the XML reply to a coupon purchase, read by the Simple XML framework, and turns it into
 * display text. The root element is matched by name and, being non-strict, unknown child elements
 * are skipped. Every element is optional, so any missing one leaves its property null.
 * getFormattedMessage builds a multi-line summary from localized labels, and getShareCouponMessage
 * builds a one-line text for sharing the code.
 */
package de.norlalin.htd.android.lib.coupons

import android.content.Context

import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.lib.xml.BaseObjectXml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "couponPurchaseProcessResponse", strict = false)
class CouponPurchaseResponse : BaseObjectXml() {

    /**
     * Each property carries the Element annotation on both getter and setter, so the framework
     * reads and writes it through the accessors under the given element name.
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

    @get:Element(name = "message", required = false)
    @set:Element(name = "message", required = false)
    var message: String? = null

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
     * Builds one newline-terminated "label: value" line per field, so the result always ends with
     * a newline. Value and currency share the first line, so 10 and EUR give "<label>: 10 EUR".
     * Null fields other than validFromDate are still written, as the text null.
     */
    fun getFormattedMessage(context: Context): String {
        var msgString = "${context.getString(R.string.lbl_coupon_purchase_value)}: $value $currency\n"
        msgString += "${context.getString(R.string.lbl_coupon_purchase_code)}: $couponCode\n"
        msgString += "${context.getString(R.string.lbl_coupon_purchase_date_of_purchase)}: $dateOfPurchase\n"
        // The valid-from line is the only optional line here; it appears only when TextUtil.isFull
        // accepts validFromDate.
        if (TextUtil.isFull(validFromDate)) {
            msgString += "${context.getString(R.string.lbl_coupon_purchase_valid_from)}: $validFromDate\n"
        }
        msgString += "${context.getString(R.string.lbl_coupon_purchase_valid_until)}: $validUntilDate\n"
        msgString += "${context.getString(R.string.lbl_coupon_purchase_valid_in)}: $validRegionToUse\n"
        return msgString
    }

    /**
     * value and validRegionToUse fill the placeholders of the msg_share_coupons resource, and the
     * coupon code is appended after one space.
     */
    fun getShareCouponMessage(context: Context): String {
        return "${context.getString(R.string.msg_share_coupons, value, validRegionToUse)} $couponCode"
    }
}
