/*
 * Collects the labels, flags, point-type filter, start point and title for an input screen into
 * one object, which is filled through the nested Builder. Each static factory reads the first
 * entry of either the VBA config array or the departure-monitor config array from EjcTarifServer.
 * As a side effect, each factory also sets point usage and PV on the static
 * AuskunftResponseHandler. getVBAConfig and getTicketKaufConfig both start from createBuilder, and
 * getTicketKaufConfig then overrides that result using bit flags from the tariff server's from/to
 * behaviour table.
 */
package de.norlalin.htd.android.lib.ausk.ortsaufloesung;

import android.content.Context;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.HSMConfig;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.vba.VBAConfig;

import java.util.Vector;

public final class OrtsaufloesungConfig {
    public int typOA;
    public String labelEF1;
    public String labelEF2;
    public String labelRbHst;
    public String labelRbAdr;
    public String labelRbPoi;
    public boolean einfeldEingabe;
    public boolean feldHstLeer;
    public boolean ortungErlaubt;
    public boolean adrHstPOI;
    public boolean any;
    public int typFilter;
    public Point pointStart;
    public String screenTitle;
    public Vector<Point> points;
    public boolean doHaltestellenAufloesung;
    public boolean doOrtsAufloesungIntern;
    public boolean initializedByTicketkauf;

    /**
     * Copies each builder field by reference, so this config holds the builder's own points Vector
     * and pointStart Point. Changing those objects afterwards, through the builder or through
     * another config built from it, is seen here too.
     */
    public OrtsaufloesungConfig(Builder builder) {
        typOA = builder.typOA;
        labelEF1 = builder.labelEF1;
        labelEF2 = builder.labelEF2;
        labelRbHst = builder.labelRbHst;
        labelRbAdr = builder.labelRbAdr;
        labelRbPoi = builder.labelRbPoi;
        einfeldEingabe = builder.einfeldEingabe;
        feldHstLeer = builder.feldHstLeer;
        ortungErlaubt = builder.ortungErlaubt;
        adrHstPOI = builder.adrHstPOI;
        any = builder.any;
        typFilter = builder.typFilter;
        pointStart = builder.pointStart;
        screenTitle = builder.screenTitle;
        points = builder.points;
        doHaltestellenAufloesung = builder.doHaltestellenAufloesung;
        doOrtsAufloesungIntern = builder.doOrtsAufloesungIntern;
        initializedByTicketkauf = builder.initializedByTicketkauf;
    }

    /**
     * Needs at least one VBA config, since index 0 is read. It takes the context from
     * ContextHolder rather than from a parameter, and the caller must still call build() on the
     * returned builder.
     */
    public static Builder createBuilder(String screenTitle, int typOA, Point start) {
        final VBAConfig vbaConfig = EjcTarifServer.getInstance(ContextHolder.get()).getVbaConfigs()[0];

        // These static settings are made before any builder work. getTicketKaufConfig depends on
        // this order, because it may lower point usage to 1 afterwards, and a later call here
        // would put it back to 2.
        AuskunftResponseHandler.setPointUsage(2);
        AuskunftResponseHandler.setPV(vbaConfig.getPv());

        // typFilter follows the any flag through typFilterFor: 6 when any is allowed, otherwise 4.
        Builder builder = new Builder()
                .isEinfeldEingabe(vbaConfig.isEinfeldEingabe())
                .typOA(typOA)
                .labelEF1(vbaConfig.getLabelEF1())
                .labelEF2(vbaConfig.getLabelEF2())
                .labelRbHst(vbaConfig.getLabelRbHst())
                .labelRbAdr(vbaConfig.getLabelRbAdr())
                .labelRbPoi(vbaConfig.getLabelRbPoi())
                .isFeldHstLeer(vbaConfig.isFeldHstLeer())
                .isOrtungErlaubt(vbaConfig.isOrtungAllowed())
                .isAdrHstPOI(vbaConfig.isChoosePointTyp())
                .isAny(vbaConfig.isAnyAllowed())
                .typFilter(typFilterFor(vbaConfig.isAnyAllowed()))
                .screenTitle(screenTitle);
        // A null or empty start is replaced by a fresh Point, while a non-empty start is kept as
        // the caller's own object. Its typ is 6 when any and adrHstPOI are both true, otherwise
        // typFilter. With any true and adrHstPOI false, typFilter is 6, so typ is 6; with any
        // false, typ is 4.
        if (start == null || start.isEmpty()) {
            start = new Point();
            start.setTyp((builder.any && builder.adrHstPOI) ? 6 : builder.typFilter);
        }

        // Returns the builder rather than a config, and pointStart is non-null from here on.
        return builder.pointStart(start);
    }

    /**
     * Departure-monitor variant. typOA is fixed to 1, the stop field's hint is the second field's
     * label, the other radio-button labels keep their "" defaults, adrHstPOI stays false and
     * pointStart stays null.
     */
    public static OrtsaufloesungConfig getHSMConfig(Context c, String screenTitle) {

        // Uses the given Context, unlike createBuilder, and needs at least one departure-monitor
        // config at index 0.
        final HSMConfig hstMonConfig = EjcTarifServer.getInstance(c).getHstMonConfigs()[0];

        AuskunftResponseHandler.setPV(hstMonConfig.getPv());
        AuskunftResponseHandler.setPointUsage(2);
        // doHaltestellenAufloesung is the only flag forced on here. doOrtsAufloesungIntern and
        // initializedByTicketkauf stay false, and points stays the builder's empty Vector.
        return new Builder().isEinfeldEingabe(hstMonConfig.isEinfeldEingabe())
                .typOA(1)
                .labelEF1(hstMonConfig.getLabelEF1())
                .labelEF2(hstMonConfig.getLabelEF2())
                .labelRbHst(hstMonConfig.getLabelEF2())
                .isFeldHstLeer(hstMonConfig.isFeldHstLeer())
                .isOrtungErlaubt(hstMonConfig.isOrtungAllowed())
                .isAny(hstMonConfig.isAnyAllowed())
                .typFilter(typFilterFor(hstMonConfig.isAnyAllowed()))
                .screenTitle(screenTitle)
                .doHaltestellenAufloesung(true).build();
    }

    /**
     * Starts from createBuilder with a null start, so pointStart is a fresh Point. It sets
     * initializedByTicketkauf and turns location permission off unless the bit checks below turn
     * it back on.
     */
    public static OrtsaufloesungConfig getTicketKaufConfig(Context c, String screenTitle, int typOA) {

        final EjcTarifServer tarifServer = EjcTarifServer.getInstance(c);
        // The first match for the current ticket's first parameter selects the row of the from/to
        // behaviour table, so the value must lie within that table's rows.
        final int ticketIndex = EjcGlobal.getFirstMatch(ObjServer.getTicket().m_param[0]);
        final int fromToBehavior;

        Builder builder = createBuilder(screenTitle, typOA, null)
                .initializedByTicketkauf(true)
                .isOrtungErlaubt(false);

        // column 0 for single-field input, column 2 otherwise
        fromToBehavior = tarifServer.getFromToBehaviour()[ticketIndex][builder.einfeldEingabe ? 0 : 2];

        // Permission comes back only when bit 2 of the behaviour value and bit 4 of the Auskunft
        // config are both set. For example, fromToBehavior 0x22 with Auskunft config 5 copies the
        // departure monitor's setting, while 0x20 leaves it false.
        if ((fromToBehavior & 2) == 2) {
            if ((tarifServer.getAuskunftConfig() & 4) == 4) {
                // location permission is taken from the departure monitor config
                builder.isOrtungErlaubt(tarifServer.getHstMonConfigs()[0].isOrtungAllowed());
            }
        }

        // Bit 0x20 sets doOrtsAufloesungIntern and lowers point usage from the 2 set in
        // createBuilder to 1; with fromToBehavior 0x02 neither happens.
        if ((fromToBehavior & 0x20) == 32) {

            builder.doOrtsAufloesungIntern(true);

            AuskunftResponseHandler.setPointUsage(1);
        }

        // pointStart is non-null here because createBuilder was given null. Its typ is forced to
        // 4, matching the typFilter of 4 set below, whatever the any flag produced.
        builder.pointStart.setTyp(4);

        // These calls override the values createBuilder took from the VBA config, so every ticket
        // config ends with typFilter 4 and adrHstPOI false.
        return builder
                .isAdrHstPOI(false)
                .doHaltestellenAufloesung(true)
                .typFilter(4)
                .build();
    }

    public static OrtsaufloesungConfig getVBAConfig(String screenTitle, int typOA, Point start) {
        return createBuilder(screenTitle, typOA, start).build();
    }

    /**
     * Maps the any flag to a point-type filter: true gives 6 and false gives 4.
     */
    public static int typFilterFor(boolean any) {
        return any ? 6 : 4;
    }

    public String getLabelEF1() {
        return labelEF1;
    }

    public String getLabelEF2() {
        return labelEF2;
    }

    public String getLabelRbAdr() {
        return labelRbAdr;
    }

    public String getLabelRbHst() {
        return labelRbHst;
    }

    public String getLabelRbPoi() {
        return labelRbPoi;
    }

    public Point getPointStart() {
        return pointStart;
    }

    public Vector<Point> getPoints() {
        return points;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public int getTypFilter() {
        return typFilter;
    }

    public int getTypOA() {
        return typOA;
    }

    public boolean isAdrHstPOI() {
        return adrHstPOI;
    }

    public boolean isAny() {
        return any;
    }

    public boolean isDoHaltestellenAufloesung() {
        return doHaltestellenAufloesung;
    }

    public boolean isDoOrtsAufloesungIntern() {
        return doOrtsAufloesungIntern;
    }

    public boolean isEinfeldEingabe() {
        return einfeldEingabe;
    }

    public boolean isFeldHstLeer() {
        return feldHstLeer;
    }

    public boolean isInitializedByTicketkauf() {
        return initializedByTicketkauf;
    }

    public boolean isOrtungErlaubt() {
        return ortungErlaubt;
    }

    /**
     * Unless a setter is called, the radio-button labels are "", einfeldEingabe and ortungErlaubt
     * are true, points is an empty Vector and pointStart is null. typOA and typFilter are 0, and
     * the EF labels and screenTitle are null. The fields are public so the factories can read them
     * between setter calls.
     */
    public static final class Builder {
        public int typOA;
        public String labelEF1;
        public String labelEF2;
        public String labelRbHst = "";
        public String labelRbAdr = "";
        public String labelRbPoi = "";
        public boolean einfeldEingabe = true;
        public boolean feldHstLeer;
        public boolean ortungErlaubt = true;
        public boolean adrHstPOI = false;
        public boolean any = false;
        public int typFilter;
        public Point pointStart = null;
        public String screenTitle;
        /**
         * None of the factories call points(), so their configs carry this empty Vector.
         */
        public Vector<Point> points = new Vector<>();
        public boolean doHaltestellenAufloesung = false;
        public boolean doOrtsAufloesungIntern = false;
        public boolean initializedByTicketkauf = false;

        public Builder() {
        }

        public Builder typOA(int typOA) {
            this.typOA = typOA;
            return this;
        }

        public Builder doHaltestellenAufloesung(boolean res) {
            doHaltestellenAufloesung = res;
            return this;
        }

        public Builder doOrtsAufloesungIntern(boolean res) {
            doOrtsAufloesungIntern = res;
            return this;
        }

        public Builder initializedByTicketkauf(boolean initializedByTicketkauf) {
            this.initializedByTicketkauf = initializedByTicketkauf;
            return this;
        }

        public Builder labelEF1(String labelEF1) {
            this.labelEF1 = labelEF1;
            return this;
        }

        public Builder labelEF2(String labelEF2) {
            this.labelEF2 = labelEF2;
            return this;
        }

        public Builder labelRbHst(String labelRbHst) {
            this.labelRbHst = labelRbHst;
            return this;
        }

        public Builder labelRbAdr(String labelRbAdr) {
            this.labelRbAdr = labelRbAdr;
            return this;
        }

        public Builder labelRbPoi(String labelRbPoi) {
            this.labelRbPoi = labelRbPoi;
            return this;
        }

        public Builder isEinfeldEingabe(boolean einfeldEingabe) {
            this.einfeldEingabe = einfeldEingabe;
            return this;
        }

        public Builder isFeldHstLeer(boolean isFeldHstLeer) {
            this.feldHstLeer = isFeldHstLeer;
            return this;
        }

        public Builder isOrtungErlaubt(boolean ortungErlaubt) {
            this.ortungErlaubt = ortungErlaubt;
            return this;
        }

        public Builder isAdrHstPOI(boolean adrHstPoi) {
            adrHstPOI = adrHstPoi;
            return this;
        }

        public Builder isAny(boolean any) {
            this.any = any;
            return this;
        }

        public Builder typFilter(int typFilter) {
            this.typFilter = typFilter;
            return this;
        }

        public Builder pointStart(Point pointStart) {
            this.pointStart = pointStart;
            return this;
        }

        public Builder screenTitle(String screenTitle) {
            this.screenTitle = screenTitle;
            return this;
        }

        public Builder points(Vector<Point> points) {
            this.points = points;
            return this;
        }

        /**
         * Performs no validation, so any field left unset keeps the default listed above.
         */
        public OrtsaufloesungConfig build() {
            return new OrtsaufloesungConfig(this);
        }
    }


}
