/*
 * Static holder for the current kvp and pv ids. kvpId is fetched from EjcGlobal.getAktivKvp on
 * first read and cached, and setKvpId(null) makes the next read fetch it again.
 */
package de.norlalin.htd.android.lib.util;

public final class CurrentData {

    public static Integer kvpId;
    public static int pvId = 0;

    public static int getKvpId() {
        if (kvpId == null)
            kvpId = EjcGlobal.getAktivKvp();
        return kvpId.intValue();
    }

    public static int getPvId() {
        return CurrentData.pvId;
    }

    public static void setKvpId(Integer kvpId) {
        CurrentData.kvpId = kvpId;
    }

    public static void setPvId(Integer pv) {
        CurrentData.pvId = pv.intValue();
    }

}
