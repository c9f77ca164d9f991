/*
 * Turns the start and destination points of the product parameters into display text. When the
 * parameters or the point are missing, it returns an empty string instead of null.
 */
package de.norlalin.htd.android.lib.ausk;

import android.text.TextUtils;

import de.norlalin.htd.android.lib.ausk.produktParameter.ProduktParameter;
import de.norlalin.htd.android.lib.dbobj.Point;

public final class OriginDestinationParser {

    private final ProduktParameter produktParameter;

    public OriginDestinationParser(ProduktParameter produktParameter) {
        this.produktParameter = produktParameter;
    }

    public String getOrigin() {
        if (produktParameter != null && produktParameter.getStart() != null)
            return describePoint(produktParameter.getStart());
        else
            return "";
    }

    public String getDestination() {
        if (produktParameter != null && produktParameter.getZiel() != null)
            return describePoint(produktParameter.getZiel());
        else
            return "";
    }

    /**
     * Prefers the stop text within the same place. Otherwise it joins the place and the first
     * stop: place "A" with stop "B" gives "A, B", and place "A" alone gives "A". With neither a
     * place nor a same-place stop the result is "", even when a stop text exists.
     */
    private String describePoint(Point point) {
        String place = point.getOrtText();
        String stopArea = point.getFirstHaltestelleText();
        String stationInSameCity = point.getFirstOrtHaltestelleText();

        if (!TextUtils.isEmpty(stationInSameCity))
            return stationInSameCity;

        if (!TextUtils.isEmpty(place)) {
            return place + prefixWithComma(stopArea);
        }

        return "";
    }

    private String prefixWithComma(String text) {
        return TextUtils.isEmpty(text) ? "" : ", " + text;
    }

}
