/*
 * Maps the XML response of the purchased-coupons request. strict = false ignores unknown elements,
 * and an absent coupons list leaves the property null.
 */
package de.norlalin.htd.android.lib.coupons

import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "purchasedCouponsListProcessResponse", strict = false)
class CouponListResponse : BaseObjectXml() {
    @get:ElementList(name = "coupons", required = false)
    @set:ElementList(name = "coupons", required = false)
    var coupons: List<Coupon>? = null
}
