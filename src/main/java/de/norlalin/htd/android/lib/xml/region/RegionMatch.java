/*
 * Holds the text content of a match XML element as one string. The private no-arg constructor
 * serves the XML reader, and the public one builds instances in code.
 */
package de.norlalin.htd.android.lib.xml.region;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "match", strict = false)
public class RegionMatch extends BaseObjectXml {
    /**
     * Reads the element's text body and not a child element, so value is null when the element is
     * empty.
     */
    @Text(required = false)
    private String value;

    public String getValue() {
        return value;
    }

    private RegionMatch() {
    }

    public RegionMatch(String value) {
        this.value = value;
    }
}
