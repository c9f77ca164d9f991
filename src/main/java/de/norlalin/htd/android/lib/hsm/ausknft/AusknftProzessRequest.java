/*
 * Describes a request serialized as an inf XML element. Origin and destination are each given as
 * place, stop, combined place-stop, id and type, plus datum and zeit fields, numeric area, qual
 * and comf values and nested Optionen. The Builder collects values, and build copies them into the
 * request, which has no setters. The position getters hide the AusknftPosition wrapper and return
 * an empty string when a position is missing. getTrackedParams reuses the decoded positions to
 * produce a ConnectionInfoParams through SearchTermParams.
 */
package de.norlalin.htd.android.lib.hsm.ausknft;

import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.hsm.SearchTermParams;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Without strict = false, reading XML that contains elements not declared below fails in the
 * Simple framework, unlike Optionen and Praeferenzen.
 */
@Root(name = "inf")
public class AusknftProzessRequest extends BaseObjectXml
{
    @Element(name = "rqp", required = false)
    private String rqp;

    @Element(name = "orgPv", required = false)
    private Integer orgPv;

    @Element(name = "orgId", required = false)
    private Integer orgId;

    /**
     * Positions are wrapped in AusknftPosition so each can carry text plus the needFromTo
     * attribute. Every element here is optional.
     */
    @Element(name = "ortVon", required = false)
    private AusknftPosition ortVon;

    @Element(name = "hstVon", required = false)
    private AusknftPosition hstVon;

    @Element(name = "ortHstVon", required = false)
    private AusknftPosition ortHstVon;

    @Element(name = "idVon", required = false)
    private String idVon;

    @Element(name = "vonTyp", required = false)
    private Integer vonTyp;

    @Element(name = "ortNach", required = false)
    private AusknftPosition ortNach;

    @Element(name = "hstNach", required = false)
    private AusknftPosition hstNach;

    @Element(name = "ortHstNach", required = false)
    private AusknftPosition ortHstNach;

    @Element(name = "idNach", required = false)
    private String idNach;

    @Element(name = "nachTyp", required = false)
    private Integer nachTyp;

    /**
     * The datum and zeit related fields are plain strings; no format is checked in this class.
     */
    @Element(name = "datum", required = false)
    private String datum;

    @Element(name = "datumZeitFrueher", required = false)
    private String datumZeitFrueher;

    @Element(name = "datumZeitSpaeter", required = false)
    private String datumZeitSpaeter;

    @Element(name = "ersteFahrt", required = false)
    private String ersteFahrt;

    @Element(name = "letzteFahrt", required = false)
    private String letzteFahrt;

    @Element(name = "preisstufe", required = false)
    private Integer preisstufe;

    @Element(name = "zeit", required = false)
    private String zeit;

    @Element(name = "ref", required = false)
    private String ref;

    @Element(name = "auskunftsSystemVerantwortlicher", required = false)
    private Integer auskunftsSystemVerantwortlicher;

    /**
     * area, qual and comf are boxed Longs, so an unset value stays null rather than 0.
     */
    @Element(name = "area", required = false)
    private Long area;

    @Element(name = "qual", required = false)
    private Long qual;

    @Element(name = "comf", required = false)
    private Long comf;

    @Element(name = "isArrival", required = false)
    private Boolean isArrival;

    @Element(name = "liveData", required = false)
    private Boolean liveData;

    @Element(name = "optionen", required = false)
    private Optionen optionen;

    /**
     * Used by the XML reader; every field stays null until the reader fills it.
     */
    private AusknftProzessRequest()
    {

    }

    /**
     * Copies references, not contents. Positions and Optionen are shared with the Builder's
     * values, so a Builder reused for several builds hands the same objects to each request.
     */
    private AusknftProzessRequest(Builder builder)
    {
        rqp = builder.rqp;
        orgPv = builder.orgPv;
        orgId = builder.orgId;
        ortVon = builder.ortVon;
        hstVon = builder.hstVon;
        ortHstVon = builder.ortHstVon;
        idVon = builder.idVon;
        vonTyp = builder.vonTyp;
        ortNach = builder.ortNach;
        hstNach = builder.hstNach;
        ortHstNach = builder.ortHstNach;
        idNach = builder.idNach;
        nachTyp = builder.nachTyp;
        datum = builder.datum;
        datumZeitFrueher = builder.datumZeitFrueher;
        datumZeitSpaeter = builder.datumZeitSpaeter;
        ersteFahrt = builder.ersteFahrt;
        letzteFahrt = builder.letzteFahrt;
        preisstufe = builder.preisstufe;
        zeit = builder.zeit;
        ref = builder.ref;
        auskunftsSystemVerantwortlicher = builder.auskunftsSystemVerantwortlicher;
        area = builder.area;
        qual = builder.qual;
        comf = builder.comf;
        isArrival = builder.isArrival;
        liveData = builder.liveData;
        optionen = builder.optionen;
    }

    public Long getArea()
    {
        return area;
    }

    public Integer getAuskunftsSystemVerantwortlicher()
    {
        return auskunftsSystemVerantwortlicher;
    }

    public Long getComf()
    {
        return comf;
    }

    public String getDatum()
    {
        return datum;
    }

    public String getDatumZeitFrueher()
    {
        return datumZeitFrueher;
    }

    /**
     * Each position getter maps a missing position to an empty string and otherwise delegates to
     * AusknftPosition, which applies UrlUtils to the raw value.
     */
    public String getHstNachDecoded()
    {
        return hstNach == null ? "" : hstNach.getValueDecoded();
    }

    public String getHstNachEncoded()
    {
        return hstNach == null ? "" : hstNach.getValueEncoded();
    }

    public String getHstVonDecoded()
    {
        return hstVon == null ? "" : hstVon.getValueDecoded();
    }

    public String getHstVonEncoded()
    {
        return hstVon == null ? "" : hstVon.getValueEncoded();
    }

    public String getIdNach()
    {
        return idNach;
    }

    public String getIdVon()
    {
        return idVon;
    }

    public Integer getNachTyp()
    {
        return nachTyp;
    }

    public Optionen getOptionen()
    {
        return optionen;
    }

    public Integer getOrgId()
    {
        return orgId;
    }

    public Integer getOrgPv()
    {
        return orgPv;
    }

    public String getOrtHstNachDecoded()
    {
        return ortHstNach == null ? "" : ortHstNach.getValueDecoded();
    }

    public String getOrtHstNachEncoded()
    {
        return ortHstNach == null ? "" : ortHstNach.getValueEncoded();
    }

    public String getOrtHstVonDecoded()
    {
        return ortHstVon == null ? "" : ortHstVon.getValueDecoded();
    }

    public String getOrtHstVonEncoded()
    {
        return ortHstVon == null ? "" : ortHstVon.getValueEncoded();
    }

    public String getOrtNachDecoded()
    {
        return ortNach == null ? "" : ortNach.getValueDecoded();
    }

    public String getOrtNachEncoded()
    {
        return ortNach == null ? "" : ortNach.getValueEncoded();
    }

    public String getOrtVonDecoded()
    {
        return ortVon == null ? "" : ortVon.getValueDecoded();
    }

    public String getOrtVonEncoded()
    {
        return ortVon == null ? "" : ortVon.getValueEncoded();
    }

    /**
     * Returns 0 only when ortVon is missing. An ortVon created from a plain string has no
     * attribute and yields null, so callers must handle both 0 and null.
     */
    public Integer getOrtVonNeedFromTo()
    {
        return ortVon == null ? Integer.valueOf(0) : ortVon.getNeedFromTo();
    }

    public Long getQual()
    {
        return qual;
    }

    public String getRqp()
    {
        return rqp;
    }

    public Integer getVonTyp()
    {
        return vonTyp;
    }

    public String getZeit()
    {
        return zeit;
    }

    /**
     * Unboxes the Boolean field, so it requires isArrival to have been set; a null value throws
     * NullPointerException here.
     */
    public boolean isArrival()
    {
        return isArrival;
    }

    public Boolean isLiveData()
    {
        return liveData;
    }

    /**
     * Feeds the decoded, not the encoded, values into SearchTermParams. Missing positions arrive
     * as empty strings, which SearchTermParams treats as unset. For example, setting only
     * ortHstVon X and ortNach Y yields from <X> to <Y>.
     */
    public ConnectionInfoParams getTrackedParams()
    {
        final SearchTermParams searchTermParams = new SearchTermParams.Builder().ortVon(getOrtVonDecoded())
                .hstVon(getHstVonDecoded()).ortNach(getOrtNachDecoded()).hstNach(getHstNachDecoded())
                .ortHstNach(getOrtHstNachDecoded()).ortHstVon(getOrtHstVonDecoded()).build();

       // The ConnectionInfoParams builder receives only the formatted search term; no other
       // request field is passed on.
       return new ConnectionInfoParams.Builder()
               .searchTerm(searchTermParams.getFormattedSearchTerm())
               .build();
    }

    /**
     * Each setter overwrites its field and returns the same Builder, so the last call wins.
     * Anything never set stays null in the built request.
     */
    public static final class Builder
    {
        private String rqp;
        private Integer orgPv;
        private Integer orgId;
        private AusknftPosition ortVon;
        private AusknftPosition hstVon;
        private AusknftPosition ortHstVon;
        private String idVon;
        private Integer vonTyp;
        private AusknftPosition ortNach;
        private AusknftPosition hstNach;
        private AusknftPosition ortHstNach;
        private String idNach;
        private Integer nachTyp;
        private String datum;
        private String datumZeitFrueher;
        private String datumZeitSpaeter;
        private String ersteFahrt;
        private String letzteFahrt;
        private Integer preisstufe;
        private String zeit;
        private String ref;
        private Integer auskunftsSystemVerantwortlicher;
        private Long area;
        private Long qual;
        private Long comf;
        private Boolean isArrival;
        private Boolean liveData;
        private Optionen optionen;

        /**
         * Can be called more than once; each call makes a new request from the Builder's current
         * values.
         */
        public AusknftProzessRequest build()
        {
            return new AusknftProzessRequest(this);
        }

        /**
         * Primitive parameters are autoboxed, so setters like this one can never store null.
         * isArrival and preisstufe take wrapper types and do accept null.
         */
        public Builder area(long val)
        {
            area = val;
            return this;
        }

        public Builder auskunftsSystemVerantwortlicher(int val)
        {
            auskunftsSystemVerantwortlicher = val;
            return this;
        }

        public Builder comf(long val)
        {
            comf = val;
            return this;
        }

        public Builder datum(String val)
        {
            datum = val;
            return this;
        }

        public Builder datumZeitFrueher(String val)
        {
            datumZeitFrueher = val;
            return this;
        }

        public Builder datumZeitSpaeter(String val)
        {
            datumZeitSpaeter = val;
            return this;
        }

        public Builder ersteFahrt(String val)
        {
            ersteFahrt = val;
            return this;
        }

        public Builder hstNach(AusknftPosition val)
        {
            hstNach = val;
            return this;
        }

        /**
         * The String overloads wrap the value in a new AusknftPosition without needFromTo. Use the
         * AusknftPosition overload when that attribute is needed.
         */
        public Builder hstNach(String val)
        {
            hstNach = new AusknftPosition(val);
            return this;
        }

        public Builder hstVon(AusknftPosition val)
        {
            hstVon = val;
            return this;
        }

        public Builder hstVon(String val)
        {
            hstVon = new AusknftPosition(val);
            return this;
        }

        public Builder idNach(String val)
        {
            idNach = val;
            return this;
        }

        public Builder idVon(String val)
        {
            idVon = val;
            return this;
        }

        /**
         * Passing null here leaves the field null, which makes isArrival() throw on the built
         * request.
         */
        public Builder isArrival(Boolean val)
        {
            isArrival = val;
            return this;
        }

        public Builder letzteFahrt(String val)
        {
            letzteFahrt = val;
            return this;
        }

        public Builder liveData(boolean val)
        {
            liveData = val;
            return this;
        }

        public Builder nachTyp(int val)
        {
            nachTyp = val;
            return this;
        }

        public Builder optionen(Optionen val)
        {
            optionen = val;
            return this;
        }

        public Builder orgId(int val)
        {
            orgId = val;
            return this;
        }

        public Builder orgPv(int val)
        {
            orgPv = val;
            return this;
        }

        public Builder ortHstNach(AusknftPosition val)
        {
            ortHstNach = val;
            return this;
        }

        public Builder ortHstNach(String val)
        {
            ortHstNach = new AusknftPosition(val);
            return this;
        }

        public Builder ortHstVon(AusknftPosition val)
        {
            ortHstVon = val;
            return this;
        }

        public Builder ortHstVon(String val)
        {
            ortHstVon = new AusknftPosition(val);
            return this;
        }

        public Builder ortNach(AusknftPosition val)
        {
            ortNach = val;
            return this;
        }

        public Builder ortNach(String val)
        {
            ortNach = new AusknftPosition(val);
            return this;
        }

        public Builder ortVon(AusknftPosition val)
        {
            ortVon = val;
            return this;
        }

        /**
         * Replaces any position set earlier through the other overload, dropping its needFromTo
         * value.
         */
        public Builder ortVon(String val)
        {
            ortVon = new AusknftPosition(val);
            return this;
        }

        public Builder preisstufe(Integer val)
        {
            preisstufe = val;
            return this;
        }

        public Builder qual(long val)
        {
            qual = val;
            return this;
        }

        public Builder ref(String val)
        {
            ref = val;
            return this;
        }

        /**
         * Accepts any string; nothing here restricts it to the Rqp constants.
         */
        public Builder rqp(String val)
        {
            rqp = val;
            return this;
        }

        public Builder vonTyp(int val)
        {
            vonTyp = val;
            return this;
        }

        public Builder zeit(String val)
        {
            zeit = val;
            return this;
        }
    }
}
