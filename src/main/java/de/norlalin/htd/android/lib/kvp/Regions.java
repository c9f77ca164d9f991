/*
 * Groups numeric region IDs as constants inside annotation types, where such members are
 * implicitly public static final. SOURCE retention drops the annotations from class files, while
 * the int constants are still inlined wherever they are used.
 */
package de.norlalin.htd.android.lib.kvp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Regions {
    int KVB = 104;
    int STROM_TICKET = 35320;
    int TON = 35001;
    int VUW = 35003;
    int VBB = 6108;
    int DING = 6126;
    int MO_BIEL = 6079;
    int VPE = 6232;
    int EGRO_NET = 2000;
    int SNG = 6799;
    int DVB = 6013;
    int VHB = 6147;
    int ZVON = 6086;
    int VMS = 6071;
    int AVV = 6073;
    int HNW = 6151;
    int VVV = 6069;
    int RVL_TNW = 6134;
    int BODO = 6293;

    /**
     * Most VRR IDs lie in a low range, but VGV and GT use four-digit values like the top-level
     * IDs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VRR {
        int DVG = 40;
        int MONCHENGLADBACH_NEW = 43;
        int NIAG = 42;
        int ESSEN_RUHRBAHN = 41;
        int SDG = 46;
        int SR = 47;
        int STOAG = 48;
        int SWK = 49;
        int SWN = 50;
        int SWS = 51;
        int WSW = 54;
        int VGV = 6015;
        int DSW21 = 57;
        int HCR = 58;
        int HST = 59;
        int RHEINBAHN = 44;
        int VER = 60;
        int VESTISCHE = 61;
        int BVR = 155;
        int MULHEIM_RUHRBAHN = 39;
        int GT = 6378;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Monheim {
        int BSM = 38;
        int BSM_VRS = 6503;
    }
}
