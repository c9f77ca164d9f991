/*
 * Maps a coupon element from server XML and renders it as multi-line text for display. With strict
 * set to false, unknown elements are ignored. Every field is optional, so missing elements keep
 * their defaults: an empty value and null for the rest. Validity depends only on cashInDate, and
 * getFormattedMessage uses it to choose between the validity dates and the cash-in date.
 */
package de.norlalin.htd.android.lib.coupons

import android.content.Context
import android.text.TextUtils
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "coupon", strict = false)
class Coupon : BaseObjectXml() {

    /**
     * Each property is annotated on both getter and setter so Simple XML reads and writes it
     * through the accessor pair.
     */
    @get:Element(name = "value", required = false)
    @set:Element(name = "value", required = false)
    var value: String = ""

    @get:Element(name = "couponCode", required = false)
    @set:Element(name = "couponCode", required = false)
    var couponCode: String? = null

    @get:Element(name = "currency", required = false)
    @set:Element(name = "currency", required = false)
    var currency: String? = null

    @get:Element(name = "orgId", required = false)
    @set:Element(name = "orgId", required = false)
    var orgId: String? = null

    @get:Element(name = "dateOfPurchase", required = false)
    @set:Element(name = "dateOfPurchase", required = false)
    var dateOfPurchase: String? = null

    @get:Element(name = "validFromDate", required = false)
    @set:Element(name = "validFromDate", required = false)
    var validFromDate: String? = null

    @get:Element(name = "validUntilDate", required = false)
    @set:Element(name = "validUntilDate", required = false)
    var validUntilDate: String? = null

    @get:Element(name = "validRegionToUse", required = false)
    @set:Element(name = "validRegionToUse", required = false)
    var validRegionToUse: String? = null

    @get:Element(name = "cashInDate", required = false)
    @set:Element(name = "cashInDate", required = false)
    var cashInDate: String? = null

    /**
     * A coupon counts as valid exactly when its cash-in date is null or empty.
     */
    fun isValid() : Boolean {
        return TextUtils.isEmpty(cashInDate)
    }

    val shortDescription: String
        get() = "$value $currency"

    /**
     * Builds one "label: value" line per field, each ending in a newline. A valid coupon shows
     * valid-from only when TextUtil.isFull accepts it, then valid-until. A cashed-in coupon shows
     * its cash-in date instead, and the region line always comes last.
     */
    fun getFormattedMessage(context: Context): String {
        val sb = StringBuilder()
        sb.append(context.getString(R.string.lbl_coupon_purchase_value)).append(": ").append(value).append(' ').append(currency).append('\n')
        sb.append(context.getString(R.string.lbl_coupon_purchase_code)).append(": ").append(couponCode).append('\n')
        sb.append(context.getString(R.string.lbl_coupon_purchase_date_of_purchase)).append(": ").append(dateOfPurchase).append('\n')
        if (isValid()) {
            if (TextUtil.isFull(validFromDate)) {
                sb.append(context.getString(R.string.lbl_coupon_purchase_valid_from)).append(": ").append(validFromDate)
                    .append("\n")
            }
            sb.append(context.getString(R.string.lbl_coupon_purchase_valid_until)).append(": ").append(validUntilDate)
                .append('\n')
        } else {
            sb.append(context.getString(R.string.lbl_coupon_purchase_date_of_cashin)).append(": ").append(cashInDate)
                .append("\n")
        }
        sb.append(context.getString(R.string.lbl_coupon_purchase_valid_in)).append(": ").append(validRegionToUse).append('\n')
        return sb.toString()
    }
}
