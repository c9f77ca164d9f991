/*
 * Station-monitor configuration that stores a pv number, a type bit mask and two labels, the last
 * three in fields inherited from StationMonitorConfiguration. Each capability query tests one bit
 * of m_type, so several capabilities can be enabled together in a single value.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.client.dao.StationMonitorConfiguration;

public class HSMConfig extends StationMonitorConfiguration {

    public int             pv;

    public HSMConfig(final int pv, final int type,
        final String labelEF1, final String labelEF2) {
        this.pv = pv;
        m_type = type;
        m_labelEF1 = labelEF1;
        m_labelEF2 = labelEF2;
    }

    public String getLabelEF1() {
        return m_labelEF1;
    }

    public String getLabelEF2() {
        return m_labelEF2;
    }

    public int getPv() {
        return pv;
    }

    @Override
    public boolean isAnyAllowed() {
        // 0x10 equals 16, so this is true exactly when that bit is set: a type of 0x13 (19) gives
        // 19 & 16 = 16 and returns true, while 0x0F gives 0 and returns false.
        return (m_type & 0x10) == 16;
    }

    /**
     * Ist die Optionsauswahl zwischen "Ankunft" und "Abfahrt" moeglich?
     */
    public boolean isChooseAnkunftAbfahrt() {
        return (m_type & 4) == 4;
    }

    /**
     * Ist die Ein-Feld-Eingabe moeglich?
     */
    public boolean isEinfeldEingabe() {
        return (m_type & 1) == 1;
    }

    /**
     * Ist ein leeres Haltestellenfeld zugelassen?
     */
    public boolean isFeldHstLeer() {
        return (m_type & 2) == 2;
    }

    /**
     * Ist die Ortung moeglich?
     */
    public boolean isOrtungAllowed() {
        return (m_type & 8) == 8;
    }

    @Override
    public String toString() {
        // Prints the raw type value, not the decoded flags.
        final String output =
            "HsmConfig: [pv = " + getPv() + "]"
                + " [type = " + m_type + "]"
                + " [EF1 = " + getLabelEF1() + "]"
                + " [EF2 = " + getLabelEF2() + "]";

        return output;
    }
}
