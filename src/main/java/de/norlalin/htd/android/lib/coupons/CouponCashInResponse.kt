/*
 * Maps the server's cash-in reply. CashInVerifyCouponFragment joins its balance and currency into
 * the success message, and both stay null when the reply lacks them.
 */
package de.norlalin.htd.android.lib.coupons

import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "cashInProcessResponse", strict = false)
class CouponCashInResponse : BaseObjectXml() {
    @get:Element(name = "balance", required = false)
    @set:Element(name = "balance", required = false)
    var balance: String? = null

    @get:Element(name = "currency", required = false)
    @set:Element(name = "currency", required = false)
    var currency: String? = null
}
