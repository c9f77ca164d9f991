/*
 * Maps the <activeSubscription> XML element to a status, a product id and an end date; each is
 * left null when its element is absent, and unknown elements are ignored.
 */
package de.norlalin.htd.android.lib.flexticket

import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "activeSubscription", strict = false)
class FlexTicketActiveSubscription : BaseObjectXml() {

    /**
     * Known values of status; the field is a plain string, so other text can appear.
     */
    companion object {
        const val STATUS_ACTIVE = "ACTIVE"
        const val STATUS_CANCELLED = "CANCELLED"
    }

    @get:Element(name = "status", required = false)
    @set:Element(name = "status", required = false)
    var status: String? = null

    @get:Element(name = "productId", required = false)
    @set:Element(name = "productId", required = false)
    var productId: String? = null

    @get:Element(name = "endDate", required = false)
    @set:Element(name = "endDate", required = false)
    var endDate: String? = null
}
