/*
 * Base for the XML mapped objects: every subclass is Serializable, and toString renders the object
 * as XML text through XmlUtil.
 */
package de.norlalin.htd.android.lib.xml;

import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.io.Serializable;

public abstract class BaseObjectXml implements Serializable {

    @Override
    public String toString() {
        String str = XmlUtil.getStringFromObject(this);
        return str;
    }

}
