/*
 * Maps an optional nr XML element holding one universalTyp string, and equality and hash depend on
 * that string alone.
 */
package de.norlalin.htd.android.lib.ausk.produktParameter;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "nr", strict = false)
public class Nr extends BaseObjectXml {

    @Element(name = "universalTyp", required = false)
    private String universalTyp;

    /**
     * Leaves universalTyp null, which hashes to 0 and equals only another instance whose
     * universalTyp is null.
     */
    public Nr() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Nr anotherNr = (Nr) o;
        return getUniversalTyp() != null ? getUniversalTyp().equals(anotherNr.getUniversalTyp()) : anotherNr.getUniversalTyp() == null;

    }

    @Override
    public int hashCode() {
        return getUniversalTyp() != null ? getUniversalTyp().hashCode() : 0;
    }

    public Nr(String universalTyp) {
        this.universalTyp = universalTyp;
    }

    public String getUniversalTyp() {
        return universalTyp;
    }
}
