/*
 * Maps a getMhpUserStatusResponse XML element onto three properties. Unknown elements are ignored
 * because strict is false, and every element is optional, so a missing one keeps its default of
 * false or an empty string.
 */
package de.norlalin.htd.android.lib.monheim

import de.norlalin.htd.android.lib.xml.BaseObjectXml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Antwort auf Abfrage, ob der User in der Monheim-App verbunden bzw. registriert ist
 */

@Root(name = "getMhpUserStatusResponse", strict = false)
class MonheimUserStatus : BaseObjectXml() {
    /**
     * Annotating both getter and setter lets the serializer read and write each property.
     */
    @set:Element(name = "mhpConnected", required = false)
    @get:Element(name = "mhpConnected", required = false)
    var mhpConnected = false

    @set:Element(name = "mhpId", required = false)
    @get:Element(name = "mhpId", required = false)
    var mhpId = ""

    @set:Element(name = "mhpConnectUrl", required = false)
    @get:Element(name = "mhpConnectUrl", required = false)
    var mhpConnectUrl = ""
}
