/*
 * Builds an array of AdditionalTicket entries from the ticket elements directly under an XML node.
 * Text, comments and elements with other names are skipped.
 */
package de.norlalin.htd.android.lib.util

import org.w3c.dom.Element
import org.w3c.dom.Node

class AdditionalTicketsConfig : IXMLSerializer {

    var tickets = arrayOf<AdditionalTicket>()
        private set

    constructor()

    constructor(node: Node) {
        tickets = arrayOf()
        createFromNode(node)
    }

    override fun createFromNode(root: Node) {
        val childs = root.childNodes
        val ticketChilds = ArrayList<AdditionalTicket>()

        // Only direct children are scanned, so ticket elements nested deeper are not found.
        for (j in 0 until childs.length) {
            val node = childs.item(j)

            if (node.nodeType != Node.ELEMENT_NODE.toShort()) {
                continue
            }

            if (node.nodeName == "ticket") {
                val element = node as Element
                val config = AdditionalTicket(element)
                ticketChilds.add(config)
            }
        }

        // The array is replaced in one step, so a repeat call drops earlier tickets instead of
        // adding to them.
        tickets = ticketChilds.toTypedArray()
    }

    override fun getAsXML(formatted: Boolean): String? {
        return null
    }
}
