/*
 * Answers which transport region is active by testing ID constants from Regions against two
 * sources: the int stored under ACTIVE_KVP in shared preferences, read by getActiveKvp, and
 * CurrentData.getKvpId(), read by isRegion. isVrrKvp(), isMonheimRegionKvp and isVUWKvp use the
 * stored preference. getCiBoTariffName, the Cibo flags and the other checks use CurrentData, so
 * the two families can give different answers when the two values differ.
 */
package de.norlalin.htd.android.lib.kvp;

import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;

import java.util.Arrays;
import java.util.Collection;

public final class KvpUtils {
    /**
     * Holds plain numbers as well as Regions constants, and it includes Monheim.BSM, so BSM counts
     * as both a VRR and a Monheim ID. Arrays.asList gives a fixed-size list, so add or remove
     * throws UnsupportedOperationException.
     */
    public static final Collection<Integer> vrrKvpIds = Arrays.asList(
            Regions.Monheim.BSM, Regions.VRR.MULHEIM_RUHRBAHN, Regions.VRR.DVG, Regions.VRR.ESSEN_RUHRBAHN,
            Regions.VRR.NIAG, Regions.VRR.MONCHENGLADBACH_NEW, Regions.VRR.RHEINBAHN, Regions.VRR.SDG,
            Regions.VRR.SR, Regions.VRR.STOAG, Regions.VRR.SWK, Regions.VRR.SWN,
            Regions.VRR.SWS, Regions.VRR.WSW, 55, Regions.VRR.DSW21,
            Regions.VRR.HCR, Regions.VRR.HST, Regions.VRR.VER, Regions.VRR.VESTISCHE,
            Regions.VRR.BVR, 156, Regions.VRR.VGV, 6222,
            Regions.VRR.GT);
    public static final Collection<Integer> monheimKvpIds = Arrays.asList(Regions.Monheim.BSM, Regions.Monheim.BSM_VRS);

    /**
     * Gets the current active KVP from the shared preferences.
     *
     * @return the active KVP, or 0 if none is stored
     */
    public static int getActiveKvp() {
        return EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", 0);
    }

    /**
     * Picks the name in this order: MO_BIEL yields "eezy.westfalen", and DSW21, VGV, SWN or DVG
     * yield "eezy.vrr". Any other ID, such as WSW (54), falls through to "eezy.nrw".
     */
    public static String getCiBoTariffName() {
        if (isRegion(Regions.MO_BIEL))
            return "eezy.westfalen";
        final String cibotarif = "eezy.vrr";
        final String cibotarif_vgv = "eezy.nrw";
        if (isRegion(Regions.VRR.DSW21) || isRegion(Regions.VRR.VGV) || isRegion(Regions.VRR.SWN) || isRegion(Regions.VRR.DVG)) {
            return cibotarif;
        }
        return cibotarif_vgv;
    }

    public static boolean isRegionWithEnabledCiboActiveView() {
        return isRegion(Regions.VRR.DSW21) ||
                isRegion(Regions.VRR.WSW) ||
                isRegion(Regions.VRR.DVG) ||
                isRegion(Regions.Monheim.BSM) ||
                isRegion(Regions.VRR.GT) ||
                isRegion(Regions.VRR.VGV);
    }

    public static boolean isRegionWithEnabledCiboSurvey() {
        return isRegion(Regions.VRR.DSW21) ||
                isRegion(Regions.VRR.WSW) ||
                isRegion(Regions.VRR.DVG) ||
                isRegion(Regions.VRR.GT) ||
                isRegion(Regions.MO_BIEL) ||
                isRegion(Regions.VRR.VGV);
    }



    public static boolean isVrrKvp(final int kvp) {
        // contains boxes kvp to an Integer and compares by value, scanning the list linearly.
        return vrrKvpIds.contains(kvp);
    }

    public static boolean isVrrKvp() {
        return isVrrKvp(getActiveKvp());
    }

    public static boolean isMonheimKvp(final int kvp) {
        return monheimKvpIds.contains(kvp);
    }

    public static boolean isKvbRegion(int kvp) {
        return kvp == Regions.KVB;
    }

    public static boolean isMonheimRegionKvp() {
        return isMonheimKvp(getActiveKvp());
    }

    public static boolean isRegion(final long regionCode) {
        // The int constants widen to long, so the comparison is purely numeric.
        return CurrentData.getKvpId() == regionCode;
    }

    public static boolean isRheinbahnRegion() {
        return isRegion(Regions.VRR.RHEINBAHN);
    }

    public static boolean isTon() {
        return isRegion(Regions.TON);
    }

    public static boolean isVUWKvp() {
        return getActiveKvp() == Regions.VUW;
    }

    public static boolean isVhb() { return isRegion(Regions.VHB); }

    public static boolean isWSWRegion() {
        return isRegion(Regions.VRR.WSW);
    }
}
