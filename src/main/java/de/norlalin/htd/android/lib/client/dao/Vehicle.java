/*
 * Holds one vehicle entry read from XML through Simple XML annotations: a type code, type text,
 * line, direction and info text. Instances come from deserialization, from the copy constructor,
 * or from the nested Builder. The type code drives three lookups. getIcon and getSmallIcon pick a
 * large or small drawable and consult CurrentData.getKvpId() for code 19 and for codes not in
 * their switch. getTypTextID picks a string resource, and the static getText turns a raw code into
 * a short label prefix.
 */
package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;

public class Vehicle extends BaseObjectXml {

    /**
     * Every element is optional (required = false), so an element missing from the XML leaves the
     * initializer default: an empty string, or 0 for typCode.
     */
    @Element(name = "fahrzeugtypText", required = false)
    public String typText = "";
    @Element(name = "fahrzeugtypCode", required = false)
    public int typCode = 0;
    @Element(name = "linieText", required = false)
    public String linie = "";
    @Element(name = "richtungText", required = false)
    public String richtung = "";

    @Element(name = "infoText", required = false)
    public String infoText = "";

    public Vehicle() {
    }

    /**
     * Copies all five fields one by one, including infoText.
     */
    public Vehicle(final Vehicle vehicle) {
        this.typText = vehicle.typText;
        this.typCode = vehicle.typCode;
        this.linie = vehicle.linie;
        this.richtung = vehicle.richtung;
        this.infoText = vehicle.infoText;
    }

    /**
     * Only the four builder fields are copied, so infoText keeps its empty-string default. A
     * builder string that was never set arrives here as null rather than "", and an unset typCode
     * arrives as 0.
     */
    protected Vehicle(final Builder builder) {
        this.typText = builder.typText;
        this.typCode = builder.typCode;
        this.linie = builder.linie;
        this.richtung = builder.richtung;
    }

    /**
     * Codes in the switch return their own drawable, and any other code falls through to the
     * fallback after the switch. For example, typCode 19 with kvp id 6108 gives fz_typ_19_vbb.
     * typCode 0 is not in this switch, so it gives fz_typ_10 for kvp id 6013 or 6097 and fz_typ_00
     * otherwise.
     */
    public int getIcon() {
        switch (typCode) {
            case VehnicleType.SITZENBLEIBEN:
                return R.drawable.fz_typ_sitzenbleiben;
            case VehnicleType.WALK:
                return R.drawable.fz_typ_fussweg;
            case 1:
                return R.drawable.fz_typ_01;
            case 2:
                return R.drawable.fz_typ_02;
            case 3:
                return R.drawable.fz_typ_03;
            case 4:
                return R.drawable.fz_typ_04;
            case 10:
                return R.drawable.fz_typ_10;
            case 11:
                return R.drawable.fz_typ_11;
            case 19:
                // Code 19 has a second drawable that is chosen only when the current kvp id equals
                // 6108.
                if (CurrentData.getKvpId() == 6108) {
                    return R.drawable.fz_typ_19_vbb;
                } else {
                    return R.drawable.fz_typ_19;
                }
            case VehnicleType.FERRY:
                return R.drawable.fz_typ_50;
            case VehnicleType.ON_DEMAND:
                return R.drawable.fz_typ_51;
        }
        //default fz typ
        if (CurrentData.getKvpId() == 6013 ||
            CurrentData.getKvpId() == 6097) {
            // The two kvp ids 6013 and 6097 reuse the code-10 (HIGHSPEEDTRAIN) icon as their
            // fallback instead of fz_typ_00.
            return R.drawable.fz_typ_10;
        }
        return R.drawable.fz_typ_00;
    }

    /**
     * Mirrors getIcon case for case, with sfz_ drawables in place of fz_ ones. A code added to one
     * of these switches must also be added to the other, or the large and small icons will differ.
     */
    public int getSmallIcon() {
        switch (typCode) {
            case VehnicleType.SITZENBLEIBEN:
                return R.drawable.sfz_typ_sitzenbleiben;
            case VehnicleType.WALK:
                return R.drawable.sfz_typ_fussweg;
            case 1:
                return R.drawable.sfz_typ_01;
            case 2:
                return R.drawable.sfz_typ_02;
            case 3:
                return R.drawable.sfz_typ_03;
            case 4:
                return R.drawable.sfz_typ_04;
            case 10:
                return R.drawable.sfz_typ_10;
            case 11:
                return R.drawable.sfz_typ_11;
            case 19:
                if (CurrentData.getKvpId() == 6108) {
                    return R.drawable.sfz_typ_19_vbb;
                } else {
                    return R.drawable.sfz_typ_19;
                }
            case VehnicleType.FERRY:
                return R.drawable.sfz_typ_50;
            case VehnicleType.ON_DEMAND:
                return R.drawable.sfz_typ_51;
        }
        //default fz typ
        if (CurrentData.getKvpId() == 6013 ||
            CurrentData.getKvpId() == 6097) {
            return R.drawable.sfz_typ_10;
        }
        return R.drawable.sfz_typ_00;
    }

    /**
     * Unlike the icon methods, UNKNOWN (0) has its own case here. The default returns the same
     * walking string as WALK, so SITZENBLEIBEN (-2) and any unlisted code get the walking text.
     */
    public int getTypTextID() {
        switch (typCode) {
            case VehnicleType.WALK:
                return R.string.fzg_typ_fussweg;
            case VehnicleType.UNKNOWN:
                return R.string.fzg_typ_unbekannt;
            case VehnicleType.BUS:
                return R.string.fzg_typ_bus;
            case VehnicleType.UNDERGROUND:
                return R.string.fzg_typ_ubahn;
            case VehnicleType.SUBURBAN_TRAIN:
                return R.string.fzg_typ_sbahn;
            case VehnicleType.TRAM:
                return R.string.fzg_typ_tram;
            case VehnicleType.HIGHSPEEDTRAIN:
                return R.string.fzg_typ_schnell;
            case VehnicleType.REGIONAL_BUS:
                return R.string.fzg_typ_ueberlandbus;
            case VehnicleType.REGIONAL_TRAIN:
                return R.string.fzg_typ_regio;
            case VehnicleType.FERRY:
                return R.string.fzg_typ_faehre;
            case VehnicleType.ON_DEMAND:
                return R.string.fzg_typ_bedarf;
            default:
                return R.string.fzg_typ_fussweg;
        }
    }

    public String getTypeText() {
        return this.typText;
    }

    public int getTypeCode() {
        return this.typCode;
    }

    /**
     * Static and independent of any instance. Codes 1, 2 and 4 give "Linie ", code 3 gives "S-Bahn
     * ", and every other code gives "". Each non-empty prefix ends in a space.
     */
    public static String getText(final int fahrzeugtyp) {
        String tmpText = "";

        switch (fahrzeugtyp) {
            case 2:
            case 1:
                tmpText = "Linie ";
                break;
            case 3:
                tmpText = "S-Bahn ";
                break;
            case 4:
                tmpText = "Linie ";
                break;
            default:
                tmpText = "";
        }
        return tmpText;
    }

    public String getLine() {
        return this.linie;
    }

    public String getDirection() {
        return this.richtung;
    }

    /**
     * A mutable fluent builder: each setter stores its value and returns this, so calls can be
     * chained. build() hands the builder to the protected constructor, which reads the public
     * fields at that moment. Later changes to the builder do not affect vehicles already built, so
     * one builder can produce several vehicles.
     */
    public static class Builder {
        public String typText;
        public int typCode;
        public String linie;
        public String richtung;

        public Builder() {
        }

        public Vehicle build() {
            return new Vehicle(this);
        }

        public Builder linie(final String linie) {
            this.linie = linie;

            return this;
        }

        public Builder richtung(final String richtung) {
            this.richtung = richtung;

            return this;
        }

        public Builder typCode(final int typCode) {
            this.typCode = typCode;

            return this;
        }

        public Builder typText(final String typText) {
            this.typText = typText;

            return this;
        }
    }
}
