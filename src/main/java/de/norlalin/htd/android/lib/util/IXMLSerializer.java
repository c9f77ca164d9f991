package de.norlalin.htd.android.lib.util;

import org.w3c.dom.Node;

/**
 * An object that is filled from an XML node of the data portal and can write itself as XML.
 */
public interface IXMLSerializer {

    void createFromNode(Node node);

    String getAsXML(boolean flag);
}
