/*
 * Holds a ticket name and link, which start empty, are set directly, or are read from the first
 * name and link children of an XML element.
 */
package de.norlalin.htd.android.lib.util

import org.w3c.dom.Element

class AdditionalTicket {
    var name = ""
    var link = ""

    constructor()

    constructor(name: String, link: String) {
        this.name = name
        this.link = link
    }

    constructor(element: Element) {
        this.loadFromElement(element)
    }

    private fun loadFromElement(element: Element) {
        val nameNode = element.getElementsByTagName("name").item(0)
        val linkNode = element.getElementsByTagName("link").item(0)

        // If either tag is absent, item(0) gives null and reading textContent throws.
        this.name = nameNode.textContent
        this.link = linkNode.textContent
    }
}
