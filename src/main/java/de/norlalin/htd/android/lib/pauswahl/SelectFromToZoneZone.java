/*
 * Zone value fragment, built with parameter type 9.
 */
package de.norlalin.htd.android.lib.pauswahl;

public class SelectFromToZoneZone extends SelectFromToZone {

    public SelectFromToZoneZone() {
        super(9);
    }


}
