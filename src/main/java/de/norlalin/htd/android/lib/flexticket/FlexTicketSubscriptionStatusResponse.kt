/*
 * Maps the subscription-status XML response through Simple XML, ignoring unknown elements because
 * strict is false. Both the product list and the active subscription are optional and stay null
 * when absent.
 */
package de.norlalin.htd.android.lib.flexticket

import de.norlalin.htd.android.lib.xml.BaseObjectXml

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name ="getSubscriptionStatusProcessResponse", strict = false)
class FlexTicketSubscriptionStatusResponse : BaseObjectXml() {
    @get:ElementList(entry = "product", name="availableProducts", required = false)
    @set:ElementList(entry = "product", name="availableProducts", required = false)
    var availableProducts: List<FlexProduct>? = null

    @get:Element(name = "activeSubscription", required = false)
    @set:Element(name = "activeSubscription", required = false)
    var activeSubscription : FlexTicketActiveSubscription? = null

    /**
     * Returns the active subscription's product id, or the literal "NO_PRODUCT" when either the
     * subscription or its id is null, so callers never receive null.
     */
    fun getActiveProductId() : String {
        if (activeSubscription != null && activeSubscription?.productId != null) {
            return activeSubscription!!.productId!!
        }
        return "NO_PRODUCT"
    }
}
