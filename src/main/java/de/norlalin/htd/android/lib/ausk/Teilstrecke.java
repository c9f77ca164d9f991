/*
 * Models one leg of a connection, read from a <teilstrecke> XML element or built with the nested
 * Builder. Times are resolved lazily: on first use the real start and arrival come from the von
 * and nach points and are cached in the m_dt fields. The planned times fall back to the cached
 * real ones. getVehicle picks among the three vehicle elements, checking unbekannt first, then
 * fussweg, then fahrzeug. When none was read, it creates a Fahrzeug with a computed duration.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.client.dao.Vehicle;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "teilstrecke", strict = false)
public class Teilstrecke extends BaseObjectXml {

    /**
     * getVehicle replaces a null value here with a new Fahrzeug and keeps it, so later calls
     * return that same object.
     */
    @Element(required = false, name = "fahrzeug")
    public Fahrzeug fahrzeug = null;

    @Element(required = false, name = "fussweg")
    private Vehicle fussweg = null;

    @Element(required = false, name = "unbekannt")
    private Vehicle unbekannt = null;

    /**
     * The XML mapping does not fill these four times and the Builder does not set them. Only the
     * getters fill them, on first use.
     */
    public Calendar m_dtStartReal = null; // tatsaechlicher Startzeitpunkt der Teilstrecke
    public Calendar m_dtStartPlan = null; // geplanter Startzeitpunkt der Teilstrecke

    public Calendar m_dtZielReal = null; // Ankunftszeitpunkt zum Teilstreckenzielort
    public Calendar m_dtZielPlan = null; // geplanter Ankunftszeitpunkt zum Teilstreckenzielort
    public boolean m_bIstEchtzeitauskunft = false;

    public boolean m_bShowZwischenhalte = false;

    /* Primaerattribute aus AUSK */
    @Element(required = false, name = "von")
    private Point von;
    @Element(required = false, name = "nach")
    private Point nach;
    /**
     * Inline list: the via entries sit directly inside the leg element, with no wrapper element.
     */
    @ElementList(required = false, inline = true, name = "via")
    private List<Point> zwischenhalte;
    @Element(required = false, name = "infoText")
    public String infoText;
    @Element(required = false, name = "info")
    public Info info;

    /**
     * Used by the XML mapping. Other code creates legs through the Builder.
     */
    private Teilstrecke() {
    }

    /**
     * Berechnet die Dauer der Teilstrecke (in Minuten)
     */

    public int calculateDuration() {
        // Gives whole minutes from real start to real arrival, truncated by integer division. For
        // example, 10:00:00 to 10:07:59 is 479000 ms, which gives 7. Both times must resolve to
        // non-null, or this throws.
        return (int) ((this.getTimeZielReal().getTimeInMillis() - this.getTimeStartReal().getTimeInMillis()) / (60 * 1000));
    }

    public Calendar getTimeStartPlan() {
        // Falls back to the m_dtStartReal field, not its getter. Call getTimeStartReal first if
        // the plan should pick up the start point's time; otherwise null is returned and the check
        // runs again on the next call.
        if (this.m_dtStartPlan == null)
            this.m_dtStartPlan = this.m_dtStartReal;
        return this.m_dtStartPlan;
    }

    public Calendar getTimeStartReal() {
        if (this.m_dtStartReal == null) {
            // von must be set whenever no start time is cached, since it is read without a null
            // check.
            this.m_dtStartReal = this.von.getTimeStampIst();
        }
        return this.m_dtStartReal;
    }

    public Calendar getTimeZielPlan() {
        if (this.m_dtZielPlan == null)
            this.m_dtZielPlan = this.m_dtZielReal;
        return this.m_dtZielPlan;
    }

    public Calendar getTimeZielReal() {
        // Without an arrival point the result stays null.
        if (this.m_dtZielReal == null && null != this.nach) {
            this.m_dtZielReal = this.nach.getTimeStampIst();
        }
        return this.m_dtZielReal;
    }

    /**
     * Liefert das Vehicle fuer diese Teilstrecke
     * 
     * @return Vehicle fuer diese Teilstrecke
     */

    public Vehicle getVehicle() {
        /*
         * muss ein <unbekannt> gesetzt werden? dann wird ein UnbekanntVehicle zurueck gegeben
         */
        if (null != this.unbekannt) {
            // A new wrapper is made on every call, so each caller gets a different object.
            return new Unbekannt(this.unbekannt);
        } else if (null != this.fussweg) { /* muss ein <fussweg> gesetzt werden? */
            /* wenn <fussweg> gesetzt wird ein Fussweg-Vehicle zurueck gegeben */
            return new Fussweg(this.fussweg);
        }
        /*
         * hier wird sicher gestellt, das immer ein Vehicle zurueck gegeben wird
         */
        if (null == this.fahrzeug) {
            this.fahrzeug = new Fahrzeug();
            // The first clause keeps getTimeStartReal from running when von is null, where it
            // would throw. The duration is set only when both times resolve, and it is not
            // recomputed later because the new Fahrzeug is cached.
            if ((null != this.m_dtStartReal || null != this.von) && null != this.getTimeStartReal()
                    && null != this.getTimeZielReal()) {
                this.fahrzeug.setDuration(this.calculateDuration());
            }
        }
        return this.fahrzeug;
    }

    public Info getInfo() {
        return this.info;
    }

    public String getInfoText() {
        return this.infoText;
    }

    public Point getStart() {
        return this.von;
    }

    public Point getZiel() {
        return this.nach;
    }

    public List<Point> getZwischenhalte() {
        List<Point> zwischenhalte = this.zwischenhalte;
        // The empty fallback is not stored, so adding to it changes nothing in this leg.
        return zwischenhalte == null ? new ArrayList<Point>() : zwischenhalte;
    }

    public boolean isEchtzeitauskunft() {
        return this.m_bIstEchtzeitauskunft;
    }

    public boolean isShowZwischenhalte() {
        return this.m_bShowZwischenhalte;
    }

    public void showZwischenhalte(boolean show) {
        this.m_bShowZwischenhalte = show;
    }

    /**
     * Copies only the XML-backed values. Times and flags start at their defaults and resolve
     * lazily.
     */
    private Teilstrecke(final Builder builder) {
        this.von = Builder.getVon(builder);
        this.nach = Builder.getNach(builder);
        this.zwischenhalte = Builder.getZwischenhalte(builder);
        this.fahrzeug = Builder.getFahrzeug(builder);
        this.fussweg = Builder.getFussweg(builder);
        this.unbekannt = Builder.getUnbekannt(builder);
        this.infoText = Builder.getInfoText(builder);
        this.info = Builder.getInfo(builder);
    }

    public static final class Builder {

        public Point von;
        public Point nach;
        public List<Point> zwischenhalte;
        public Fahrzeug fahrzeug;
        public Vehicle fussweg;
        public Vehicle unbekannt;
        public String infoText;
        public Info info;

        public static Point getVon(final Builder instance) {
            return instance.von;
        }

        public static Point getNach(final Builder instance) {
            return instance.nach;
        }

        public static Fahrzeug getFahrzeug(final Builder instance) {
            return instance.fahrzeug;
        }

        public static Vehicle getFussweg(final Builder instance) {
            return instance.fussweg;
        }

        public static Vehicle getUnbekannt(final Builder instance) {
            return instance.unbekannt;
        }

        public static String getInfoText(final Builder instance) {
            return instance.infoText;
        }

        public static Info getInfo(final Builder instance) {
            return instance.info;
        }

        public static java.util.List getZwischenhalte(final Builder instance) {
            return instance.zwischenhalte;
        }

        public Builder von(final Point von) {
            this.von = von;
            return this;
        }

        public Builder nach(final Point nach) {
            this.nach = nach;
            return this;
        }

        public Builder zwischenhalte(final List<Point> zwischenhalte) {
            this.zwischenhalte = zwischenhalte;
            return this;
        }

        public Builder fahrzeug(final Fahrzeug fahrzeug) {
            this.fahrzeug = fahrzeug;
            return this;
        }

        public Builder fussweg(final Vehicle fussweg) {
            this.fussweg = fussweg;
            return this;
        }

        public Builder unbekannt(final Vehicle unbekannt) {
            this.unbekannt = unbekannt;
            return this;
        }

        public Builder infoText(final String infoText) {
            this.infoText = infoText;
            return this;
        }

        public Builder info(final Info info) {
            this.info = info;
            return this;
        }

        public Teilstrecke build() {
            return new Teilstrecke(this);
        }

    }

}
