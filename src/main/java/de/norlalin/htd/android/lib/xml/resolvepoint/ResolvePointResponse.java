/*
 * Parses a resolve-point response into PointInfo entries and converts them into database Point
 * objects. getPointList walks the list in order and passes each entry to mapPointWithPointInfo.
 * That method sets the shared fields and the from/to usage, then calls mapFieldsByTyp, which uses
 * the type code to choose which Point fields receive field1, field2 and referenceId.
 */
package de.norlalin.htd.android.lib.xml.resolvepoint;

import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "resolvePointResponse",strict = false)
public class ResolvePointResponse extends BaseObjectXml {
    /**
     * Because the list is inline, the point elements sit directly under the root without a wrapper
     * element. If none are present the list stays null.
     */
    @ElementList(entry = "point", inline = true, name = "point", required = false)
    private List<PointInfo> pointInfoList;

    public ResolvePointResponse() {

    }

    /**
     * field1 always goes to ortText; field2 and referenceId go to street, POI or stop fields
     * depending on the type. For type 5, field2 is ignored. A type without a case, such as 3, adds
     * nothing, so the Point keeps only typ and the fields set by the caller.
     */
    private Point.Builder mapFieldsByTyp(int type, PointInfo pointInfo,Point.Builder pointBuilder){
        switch (type){
            case 4:
                pointBuilder.ortText(pointInfo.getField1())
                        .haltestelleText(pointInfo.getField2())
                        .haltestelleId(pointInfo.getReferenceId());
                break;
            case 5:
                pointBuilder.ortText(pointInfo.getField1())
                        .ortHaltestelleId(pointInfo.getReferenceId());

                break;
            case 2:
                pointBuilder.ortText(pointInfo.getField1())
                        .poiText(pointInfo.getField2())
                        .poiId(pointInfo.getReferenceId());

                break;
            case 1:
                pointBuilder.ortText(pointInfo.getField1())
                        .strasseHausnummerText(pointInfo.getField2())
                        .strasseHausnummerId(pointInfo.getReferenceId());

                break;
        }

        return pointBuilder;
    }

    private Point mapPointWithPointInfo(PointInfo pointInfo,boolean asFrom){
        // Unboxed to int on the next lines, so a point without a type attribute throws a
        // NullPointerException here.
        Integer type = pointInfo.getType();
        Point.Builder pointBuilder = new Point.Builder().typ(type);
        pointBuilder = mapFieldsByTyp(type,pointInfo,pointBuilder);
        // usage: 1 = from, 2 = to
        pointBuilder.nrUniversal(pointInfo.getId())
                .pv(AuskunftResponseHandler.getPV())
                .usage(asFrom?1:2);
        ResolvePointLocation location = pointInfo.getLocation();
        // Without a loc element the Point gets no location; a loc without gps passes null.
        if(location!=null)
            pointBuilder.loc((location.getGps()));

        return pointBuilder.build();
    }

    /**
     * Never returns null: a missing or empty list gives an empty result. Order is preserved, and
     * every Point gets the same usage, 1 when asFrom is true and 2 otherwise.
     */
    public List<Point> getPointList(boolean asFrom){
        List<Point> pointList = new ArrayList<>();
        if(pointInfoList!=null && !pointInfoList.isEmpty()){
            for(PointInfo pointInfo : pointInfoList){
                pointList.add(mapPointWithPointInfo(pointInfo,asFrom));
            }
        }

        return pointList;
    }

    private ResolvePointResponse(Builder builder) {
        super();
        pointInfoList = builder.pointInfoList;
    }

    public List<PointInfo> getPointInfoList() {
        return pointInfoList;
    }

    public static final class Builder {
        private List<PointInfo> pointInfoList;

        public Builder() {
        }

        public ResolvePointResponse build() {
            return new ResolvePointResponse(this);
        }

        public Builder pointInfoList(List<PointInfo> val) {
            pointInfoList = val;
            return this;
        }
    }
}
