/*
 * Maps the <product> XML element to a name, an id and a numeric code; strict=false ignores unknown
 * elements, and required=false leaves missing ones null.
 */
package de.norlalin.htd.android.lib.flexticket

import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "product", strict = false)
class FlexProduct : BaseObjectXml() {

    @get:Element(name = "productName", required = false)
    @set:Element(name = "productName", required = false)
    var productName: String? = null

    @get:Element(name = "productId", required = false)
    @set:Element(name = "productId", required = false)
    var productId: String? = null

    /**
     * Parsed as an integer; FlexPurchaseViewModel requests a price or a purchase only while it is
     * non-null.
     */
    @get:Element(name = "productCode", required = false)
    @set:Element(name = "productCode", required = false)
    var productCode: Int? = null
}
