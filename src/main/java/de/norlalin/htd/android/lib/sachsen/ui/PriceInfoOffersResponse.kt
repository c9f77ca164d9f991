/*
 * Maps a priceInfoSachsenOffers XML root through Simple XML, ignoring unknown elements because
 * strict is false.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "priceInfoSachsenOffers", strict = false)
class PriceInfoOffersResponse : BaseObjectXml() {

    /**
     * Each priceresponse entry inside offers becomes a PriceResponse. The list stays null when the
     * element is absent.
     */
    @get:ElementList(entry = "priceresponse", name = "offers", required = false)
    @set:ElementList(entry = "priceresponse", name = "offers", required = false)
    var offers: List<PriceResponse>? = null

    /**
     * Kept as raw text.
     */
    @get:Element(name = "tickets", required = false)
    @set:Element(name = "tickets", required = false)
    var tickets: String? = null
}
