/*
 * Holds one price answer read from XML by Simple XML: the preis and waehrung texts as strings,
 * each null when missing, with other elements ignored.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import de.norlalin.htd.android.lib.xml.BaseObjectXml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "preisAuskunftProzessResponse", strict = false)
class PriceResponse : BaseObjectXml() {

    @get:Element(name = "preis", required = false)
    @set:Element(name = "preis", required = false)
    var preis: String? = null

    @get:Element(name = "waehrung", required = false)
    @set:Element(name = "waehrung", required = false)
    var waehrung: String? = null
}
