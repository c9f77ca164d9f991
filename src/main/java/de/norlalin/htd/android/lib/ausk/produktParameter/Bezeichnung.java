/*
 * Maps an optional bezeichnung XML element to a parameter number and a text, both compared by
 * value.
 */
package de.norlalin.htd.android.lib.ausk.produktParameter;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip unknown child elements instead of failing.
 */
@Root(name = "bezeichnung", strict = false)
public class Bezeichnung extends BaseObjectXml {

    @Element(name = "parameterNr", required = false)
    private int parameterNr;

    @Element(name = "parameterText", required = false)
    private String parameterText;

    /**
     * Simple XML creates instances through this constructor; a missing parameterNr leaves 0 and a
     * missing text leaves null.
     */
    @SuppressWarnings("unused")
    private Bezeichnung() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Bezeichnung that = (Bezeichnung) o;

        if (getParameterNr() != that.getParameterNr()) {
            return false;
        }
        return getParameterText() != null ? getParameterText().equals(that.getParameterText()) : that.getParameterText() == null;
    }

    @Override
    public int hashCode() {
        // Computes 31·nr plus the text hash, with a null text adding 0; nr 3 with a null text
        // hashes to 93, which matches equals treating two null texts as equal.
        int result = getParameterNr();
        result = 31 * result + (getParameterText() != null ? getParameterText().hashCode() : 0);
        return result;
    }

    public Bezeichnung(int parameterNr, String parameterText) {
        this.parameterNr = parameterNr;
        this.parameterText = parameterText;
    }

    public int getParameterNr() {
        return parameterNr;
    }

    public String getParameterText() {
        return parameterText;
    }
}
