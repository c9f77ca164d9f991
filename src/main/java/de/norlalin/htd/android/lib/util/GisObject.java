package de.norlalin.htd.android.lib.util;

/**
 * One answer item of generic.GisServiceProcess: the area and quality values (1-based) of a
 * tariff zone found for a position.
 */
public class GisObject {

    public final long areaValue;
    public final long qualityValue;

    /**
     * Both values are the attribute texts of the answer; they must be numbers.
     */
    public GisObject(String area, String quality) {
        this.areaValue = Long.parseLong(area.trim());
        this.qualityValue = Long.parseLong(quality.trim());
    }

    public long getAreaValue() {
        return areaValue;
    }

    public long getQualityValue() {
        return qualityValue;
    }

    @Override
    public String toString() {
        return "GisObject area=" + areaValue + " qual=" + qualityValue;
    }
}
