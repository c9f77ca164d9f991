/*
 * Carries the inputs for composing an information request: request string, options, start and
 * destination points, date and time, a startOderZiel int, arrival and single-field flags, an
 * internal-resolution flag and a location-resolution config. Values are collected in the nested
 * Builder, and build passes the builder to the constructor, which copies every field once. The
 * fields are public final and are also exposed through getters. Only getDateTime adds logic,
 * falling back to the current time. Point, Calendar and config objects are shared by reference, so
 * their contents can still change after construction.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.hsm.ausknft.Optionen;

import java.util.Calendar;

public class ComposeAuskunftRequestParams {

    public final String rqp;
    public final Optionen optionen;
    public final Point start;
    public final Point ziel;
    public final Calendar dateTime;
    /**
     * A plain int defaulting to 0 when the builder never sets it; this class gives its values no
     * meaning.
     */
    public final int startOderZiel;
    public final boolean arrival;
    public final boolean einfeld;
    public final boolean doOrtsAufloesungIntern;
    public final OrtsaufloesungConfig config;

    /**
     * Public, so a filled builder can also be passed in directly. Later assignments to the builder
     * do not affect this object, because each field is read only here.
     */
    public ComposeAuskunftRequestParams(final Builder b) {
        this.rqp = b.rqp;
        this.optionen = b.optionen;
        this.start = b.start;
        this.ziel = b.ziel;
        this.dateTime = b.dateTime;
        this.startOderZiel = b.startOderZiel;
        this.arrival = b.arrival;
        this.einfeld = b.einfeld;
        this.doOrtsAufloesungIntern = b.doOrtsAufloesungIntern;
        this.config = b.config;
    }

    public OrtsaufloesungConfig getConfig() {
        return this.config;
    }

    /**
     * When no date was set, each call returns a new Calendar.getInstance(), the current time at
     * that moment, so two calls can differ by the time elapsed between them. A set value is
     * returned as the same Calendar object.
     */
    public Calendar getDateTime() {
        if (dateTime == null) {
            return Calendar.getInstance();
        }
        return this.dateTime;
    }

    public Optionen getOptionen() {
        return this.optionen;
    }

    public String getRqp() {
        return this.rqp;
    }

    public Point getStart() {
        return this.start;
    }

    public int getStartOderZiel() {
        return this.startOderZiel;
    }

    public Point getZiel() {
        return this.ziel;
    }

    public boolean isArrival() {
        return this.arrival;
    }

    public boolean isDoOrtsAufloesungIntern() {
        return this.doOrtsAufloesungIntern;
    }

    public boolean isEinfeld() {
        return this.einfeld;
    }

    /**
     * Primitive fields default to 0 or false and object fields to null when their setters are not
     * called.
     */
    public static final class Builder {

        public String rqp;
        public Optionen optionen;
        public Point start;
        public Point ziel;
        public Calendar dateTime;
        public int startOderZiel;
        public boolean arrival;
        public boolean einfeld;
        public boolean doOrtsAufloesungIntern;
        public OrtsaufloesungConfig config;

        public ComposeAuskunftRequestParams build() {
            return new ComposeAuskunftRequestParams(this);
        }

        public Builder config(final OrtsaufloesungConfig config) {
            this.config = config;
            return this;
        }

        public Builder dateTime(final Calendar dateTime) {
            this.dateTime = dateTime;
            return this;
        }

        public Builder doOrtsAufloesungIntern(final boolean doOrtsAufloesungIntern) {
            this.doOrtsAufloesungIntern = doOrtsAufloesungIntern;
            return this;
        }

        /**
         * The setter named isArrival writes the field arrival, and isEinfeld writes einfeld; both
         * follow the getter names of the built object.
         */
        public Builder isArrival(final boolean isArrival) {
            this.arrival = isArrival;
            return this;
        }

        public Builder isEinfeld(final boolean isEinFeld) {
            this.einfeld = isEinFeld;
            return this;
        }

        public Builder optionen(final Optionen optionen) {
            this.optionen = optionen;
            return this;
        }

        /**
         * The parameter spelled rpq is stored in the field rqp.
         */
        public Builder rqp(final String rpq) {
            this.rqp = rpq;
            return this;
        }

        public Builder start(final Point start) {
            this.start = start;
            return this;
        }

        public Builder startOderZiel(final int startOderZiel) {
            this.startOderZiel = startOderZiel;
            return this;
        }

        public Builder ziel(final Point ziel) {
            this.ziel = ziel;
            return this;
        }
    }

}
