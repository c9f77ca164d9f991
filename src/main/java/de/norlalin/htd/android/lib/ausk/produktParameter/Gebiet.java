/*
 * Maps an optional gebiet XML element to a parameter number and a text, with value equality.
 */
package de.norlalin.htd.android.lib.ausk.produktParameter;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "gebiet", strict = false)
public class Gebiet extends BaseObjectXml {

    @Element(name = "parameterNr", required = false)
    private int parameterNr;

    @Element(name = "parameterText", required = false)
    private String parameterText;

    /**
     * Simple XML uses this constructor by reflection, and absent elements leave parameterNr at 0
     * and parameterText null.
     */
    @SuppressWarnings("unused")
    private Gebiet() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Gebiet gebiet = (Gebiet) o;

        // Numbers are compared first, and texts only when the numbers agree, with a null text
        // matching only a null text.
        if (getParameterNr() != gebiet.getParameterNr()) {
            return false;
        }
        return getParameterText() != null ? getParameterText().equals(gebiet.getParameterText()) : gebiet.getParameterText() == null;
    }

    @Override
    public int hashCode() {
        // Computes 31·nr plus the text hash, with a null text counting 0; nr 1 with a null text
        // gives 31.
        int result = getParameterNr();
        result = 31 * result + (getParameterText() != null ? getParameterText().hashCode() : 0);
        return result;
    }

    public Gebiet(int parameterNr, String parameterText) {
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
