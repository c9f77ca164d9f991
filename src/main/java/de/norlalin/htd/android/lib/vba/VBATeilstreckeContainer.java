/*
 * Plain data holder for one leg of a journey: line route, direction, vehicle type and icon,
 * planned and real departure and arrival dates, times and places, stops along the way, an optional
 * info text, and this leg's and the next leg's Teilstrecke. It has no behaviour of its own.
 */
package de.norlalin.htd.android.lib.vba;

import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.dbobj.Point;

import java.util.Vector;

/**
 * Linie mit allem was dazu gehört
 */
public class VBATeilstreckeContainer {
    /**
     * The values are distinct: ZWISCHENHALT is 15 and the others run from 1 to 5.
     */
    public final static int VIEW_LINETYPE_ZWISCHENHALT = 15;
    public final static int VIEW_LINETYPE_ABFAHRT = 1;
    public final static int VIEW_LINETYPE_FAHRZEUG = 2;
    public final static int VIEW_LINETYPE_INFOTEXT = 3;
    public final static int VIEW_LINETYPE_ANKUNFT = 4;
    public final static int VIEW_LINETYPE_ANKUNFT_ABFAHRT = 5;

    public String route;
    public String direction;
    public String type;
    public int typeCode;
    public int icon;
    public String destinationTimePlan;
    public String destinationTimeReal;
    public String destinationDatePlan;
    public String destinationDateReal;
    public String destinationLocation;
    public String startTimePlan;
    public String startTimeReal;
    public String startDatePlan;
    public String startDateReal;
    public String startLocation;
    public Vector<Point> unterwegsHalte;
    /**
     * The info text is not shown unless showInfo is set to true.
     */
    public boolean showInfo = false;
    public String info;
    public Teilstrecke teilstrecke = null;
    public Teilstrecke teilstreckeNext = null;
    /**
     * Defaults to 0, which matches none of the VIEW_LINETYPE constants.
     */
    public int lineType = 0;
}
