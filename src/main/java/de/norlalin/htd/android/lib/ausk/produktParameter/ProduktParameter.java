/*
 * Maps a produktParameter XML element with optional bezeichnung, gebiet, start and ziel parts plus
 * repeated via points, and can also be built in code through its Builder. The parameter-number
 * getters fall back to 0 when the nested element is absent, and getVia never returns null. equals
 * and hashCode cover all five parts, so two instances match only when each nested object matches
 * by its own equals.
 */
package de.norlalin.htd.android.lib.ausk.produktParameter;

import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "produktParameter", strict = false)
public class ProduktParameter extends BaseObjectXml {

    @Element(name = "bezeichnung", required = false)
    private Bezeichnung bezeichnung;

    @Element(name = "gebiet", required = false)
    private Gebiet gebiet;

    @Element(name = "start", required = false)
    private Point start;

    @Element(name = "ziel", required = false)
    private Point ziel;

    /**
     * inline = true reads the via entries as repeated sibling elements without a wrapper, and with
     * none present the field stays null.
     */
    @ElementList(entry = "via", inline = true, name = "via", required = false)
    private List<Point> via;

    /**
     * The constructor is private, so outside code builds instances through the Builder, while
     * Simple XML reaches it by reflection.
     */
    @SuppressWarnings("unused")
    private ProduktParameter() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProduktParameter that = (ProduktParameter) o;


        if (bezeichnung != null ? !bezeichnung.equals(that.bezeichnung) : that.bezeichnung != null) {
            return false;
        }
        if (gebiet != null ? !gebiet.equals(that.gebiet) : that.gebiet != null) {
            return false;
        }
        if (getStart() != null ? !getStart().equals(that.getStart()) : that.getStart() != null) {
            return false;
        }
        if (getZiel() != null ? !getZiel().equals(that.getZiel()) : that.getZiel() != null) {
            return false;
        }

        // Because this goes through getVia, a null list and an empty list compare equal. Both hash
        // as an empty list (1), which keeps hashCode consistent with equals.
        return getVia() != null ? getVia().equals(that.getVia()) : that.getVia() == null;
    }

    @Override
    public int hashCode() {
        int result = bezeichnung != null ? bezeichnung.hashCode() : 0;
        result = 31 * result + (gebiet != null ? gebiet.hashCode() : 0);
        result = 31 * result + (getStart() != null ? getStart().hashCode() : 0);
        result = 31 * result + (getZiel() != null ? getZiel().hashCode() : 0);
        result = 31 * result + (getVia() != null ? getVia().hashCode() : 0);
        return result;
    }

    /**
     * Takes the builder's objects by reference, including its via list.
     */
    private ProduktParameter(Builder builder) {
        bezeichnung = builder.bezeichnung;
        gebiet = builder.gebiet;
        start = builder.start;
        ziel = builder.ziel;
        via = builder.via;
    }

    public Bezeichnung getBezeichnung() {
        return bezeichnung;
    }

    public Gebiet getGebiet() {
        return gebiet;
    }

    /**
     * Returns 0 both when gebiet is absent and when it lacks parameterNr, so callers cannot tell
     * these two cases apart.
     */
    public int getGebietParamNr() {
        return gebiet == null ? 0 : gebiet.getParameterNr();
    }

    public Point getStart() {
        return start;
    }

    /**
     * Reads the bezeichnung element's parameterNr, or returns 0 when bezeichnung is absent.
     */
    public int getTimeParamNr() {
        return bezeichnung == null ? 0 : bezeichnung.getParameterNr();
    }

    public List<Point> getVia() {
        // A null field yields a fresh empty list on every call, so anything added to it is not
        // kept. A present list is returned itself, so changes to it are stored.
        return via == null ? new ArrayList<Point>() : via;
    }

    public Point getZiel() {
        return ziel;
    }

    /**
     * All fields start null, and build() checks none of them.
     */
    public static final class Builder {

        public Bezeichnung bezeichnung;
        public Gebiet gebiet;
        public Point start;
        public Point ziel;
        public List<Point> via;

        public Builder bezeichnung(Bezeichnung bezeichnung) {
            this.bezeichnung = bezeichnung;
            return this;
        }

        public Builder gebiet(Gebiet gebiet) {
            this.gebiet = gebiet;
            return this;
        }

        public Builder start(Point start) {
            this.start = start;
            return this;
        }

        public Builder ziel(Point ziel) {
            this.ziel = ziel;
            return this;
        }

        public Builder via(List<Point> via) {
            this.via = via;
            return this;
        }

        public ProduktParameter build() {
            return new ProduktParameter(this);
        }
    }


}
