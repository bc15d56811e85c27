/*
 * Merges a road polyline with a GPS track so that the road is redrawn through the track.
 * replaceLine parses both "lng,lat;..." strings and uses matchLine to keep the track points within
 * limit of the road. getFootPoint projects each kept point onto the road, and each projection is
 * inserted after its nearest road segment. fix then clears the road flag on road vertices that lie
 * near any track point. In the resulting list, roadFlag true marks untouched road vertices, and
 * false marks projected feet or road vertices near the track.
 */
package com.valdanix.zhsw.device.life.circle.util;

import com.valdanix.cloud.lbs.dto.APoint;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.dto.BasePrimitive;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.CoordinateConversion;
import com.valdanix.cloud.lbs.util.GeoUtils;
import com.valdanix.cloud.lbs.util.GpsComputeUtil;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.algorithm.distance.DistanceToPoint;
import org.locationtech.jts.algorithm.distance.PointPairDistance;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;

@Slf4j
public class GeoUtil {

    /**
     * Demo entry point. The second print keeps only entries with roadFlag false, which are the
     * projected feet plus the road vertices that fix cleared.
     */
    public static void main(String[] args) throws Exception{
        String roadStr = "120.72288650288371,31.26563478094422;" +
                "120.72248780008265,31.265605425366733;" +
                "120.72211593821064,31.26556865242493;" +
                "120.7216409729981,31.26550450389237;" +
                "120.72119734842616,31.265463861160903;" +
                "120.72061923023098,31.26541131204105;" +
                "120.72030996794498,31.265375446741775;" +
                "120.71981241787697,31.265319796483183;" +
                "120.71931483927669,31.26529139813043";

        String gpsStr = "120.72291180072703,31.266003212226785;120.72291180073285,31.266003212200395;120.72325469837344,31.265833398011395;120.72202687815921,31.265720226545447;120.72237205653481,31.265797086749195;120.72237205653481,31.265797086749195;120.72220266381419,31.265980119758186;120.72220266381419,31.265980119758186;120.7224619046411,31.265889576991427;120.7224619046411,31.265889576991427;120.72238208405474,31.26585613233498;120.72238208405474,31.26585613233498;120.72235510082493,31.265796991998954;120.72235510082493,31.265796991998954;120.72230719738292,31.26576573137775;120.72230719738292,31.26576573137775;120.72185960999069,31.2660592996715;120.7218282768671,31.265607221367727;120.72191214573368,31.2656946340461;120.72175255786783,31.265707822668656;120.72143506800866,31.26541234036558;120.7215299836938,31.26557276028136;120.7215299836938,31.26557276028136;120.72134438534567,31.265519901075674;120.7216616652123,31.265578396182615;120.72140218314962,31.265451180152674;120.72100488974964,31.265192458570276;120.720438728459,31.265796104228368;120.720438728459,31.265796104228368;120.72047760779473,31.26575825502511;120.72047760779473,31.26575825502511;120.72055937473313,31.265702572854828;120.72055937473313,31.265702572854828;120.72061866346044,31.265070912196926;120.72061866346044,31.265070912196926;120.7201870569216,31.2655532513097;120.7201870569216,31.2655532513097;120.72010310638177,31.265409991896643;120.72004426652809,31.265447789863146;120.72010317664721,31.265486978524933;120.71969703155948,31.265490700433567;120.71961223294527,31.265521449287;120.71951550424573,31.265604163275594;120.71951550424573,31.265604163275594;120.71930792973704,31.265617610418506;120.71930792973704,31.265617610418506;120.71920493553306,31.265403391193132;120.71920493553306,31.265403391193132;120.71920493553306,31.265403391193132;120.71996178470107,31.2647326478094;120.7188100357951,31.263613817899248;120.71881003579313,31.263613817910876;120.7188100357951,31.263613817899248";

        List<GpsPoint> roadLs = replaceLine(roadStr, gpsStr, 50D);
        System.out.println("新的路段：" + roadLs.stream()
                .map(v-> v.getPoint().getLongitude() + "," + v.getPoint().getLatitude())
                .collect(Collectors.joining(";")));

        System.out.println("新的路段（轨迹）：" + roadLs.stream()
                .filter(v->!v.getRoadFlag())
                .map(v-> v.getPoint().getLongitude() + "," + v.getPoint().getLatitude())
                .collect(Collectors.joining(";")));
    }

    /**
     * Returns, in ascending order, the indices into gpsLs whose GpsComputeUtil.overMeter value
     * against the shape built from lineLngLats and shapeType is at most limit. A null limit
     * selects every index. A blank line string or an empty list yields an empty list, never null.
     */
    public static List<Integer> matchLine(String lineLngLats, List<BaseGpsPoint> gpsLs, String shapeType, Double limit) {
        List<Integer> matchIdx = Lists.newArrayList();
        if (StringUtils.isNotBlank(lineLngLats) && CollectionUtils.isNotEmpty(gpsLs)) {
            BasePrimitive primitive = new BasePrimitive();
            primitive.setShapeType(shapeType);
            primitive.setParams(lineLngLats);
            for (int i = 0; i < gpsLs.size(); i++) {
                if (limit == null || GpsComputeUtil.overMeter(primitive, gpsLs.get(i)) <= limit) {
                    matchIdx.add(i);
                }
            }
        }
        return matchIdx;
    }

    /**
     * line1LngLats is the road and line2LngLats is the track. An entry without a comma, or with a
     * non-numeric part, throws. A null limit matches every track point and later clears every road
     * flag. For example, a 3-vertex road with 2 matched track points ends as 5 entries.
     */
    public static List<GpsPoint> replaceLine(String line1LngLats, String line2LngLats, Double limit) {
        List<BaseGpsPoint> gpsLs = Lists.newArrayList();
        List<GpsPoint> roadLs = Lists.newArrayList();
        int gpsIdx = 0;
        for (String v : line1LngLats.split(";")) {
            String[] r = v.split(",");
            BaseGpsPoint p = new BaseGpsPoint();
            p.setLongitude(Double.valueOf(r[0]));
            p.setLatitude(Double.valueOf(r[1]));
            GpsPoint l = new GpsPoint();
            l.setPoint(p);
            l.setRoadFlag(true);
            // For road entries, gpsIdx is the position in the road string. Foot entries reuse the
            // field for their track index, so its meaning depends on roadFlag.
            l.setGpsIdx(gpsIdx);
            roadLs.add(l);
            gpsIdx++;
        }

        for (String v : line2LngLats.split(";")) {
            String[] r = v.split(",");
            BaseGpsPoint p = new BaseGpsPoint();
            p.setLongitude(Double.valueOf(r[0]));
            p.setLatitude(Double.valueOf(r[1]));
            gpsLs.add(p);
        }
        List<Integer> matchIdx = matchLine(line1LngLats, gpsLs, ShapeTypeEnum.LINE.getKey(), limit);

        BaseGpsPoint gps = null;
        List<GpsPoint> feet = Lists.newArrayList();
        for (Integer i : matchIdx) {
            gps = gpsLs.get(i);
            // Feet are computed against the original road string, not roadLs, so earlier
            // insertions never shift them.
            GpsPoint p = GeoUtil.getFootPoint(line1LngLats, gps.getLongitude() + "," + gps.getLatitude());
            p.setRoadFlag(false);
            p.setGpsIdx(i);
            feet.add(p);
        }

        BasePrimitive primitive = new BasePrimitive();
        primitive.setShapeType(ShapeTypeEnum.LINE.getKey());
        // roadLs grows with each insert, so a later foot is measured against segments that may
        // already start or end at earlier feet. Inserting at idx + 1 puts the foot between the
        // nearest segment's two endpoints.
        for (GpsPoint foot : feet) {
            Double distance = null;
            Double minDistance = null;
            int idx = -1;
            for (int i = 0; i < roadLs.size() - 1; i++) {
                primitive.setParams(roadLs.get(i).getPoint().getLongitude() + "," + roadLs.get(i).getPoint().getLatitude() + ";"
                        + roadLs.get(i + 1).getPoint().getLongitude() + "," + roadLs.get(i + 1).getPoint().getLatitude());
                distance = GpsComputeUtil.overMeter(primitive, foot.getPoint());
                // Strict comparison keeps the first segment on a tie. With fewer than two road
                // points the loop never runs, idx stays -1, and the foot is not inserted.
                if (minDistance == null || minDistance > distance) {
                    minDistance = distance;
                    idx = i;
                }
            }
            if (idx >= 0) {
                roadLs.add(idx + 1, foot);
            }
        }

        return fix(roadLs, gpsLs, limit);
    }

    /**
     * Clears roadFlag in place on each road vertex within limit of at least one track point;
     * entries already false are skipped. Distance here is GeoUtils.getDistance between BLToGauss
     * projections, not the overMeter measure used for matching.
     */
    private static List<GpsPoint> fix(List<GpsPoint> roadLs, List<BaseGpsPoint> gpsLs, Double limit) {
        log.info("优化前路段数量：{}", roadLs.stream().filter(GpsPoint::getRoadFlag).collect(Collectors.toList()).size());
        double distance = 0;
        APoint aPoint = null;
        APoint bPoint = null;
        for (GpsPoint p : roadLs) {
            if  (BooleanUtils.isTrue(p.getRoadFlag())) {
                aPoint = CoordinateConversion.BLToGauss(p.getPoint().getLongitude(), p.getPoint().getLatitude());
                for (BaseGpsPoint gps : gpsLs) {
                    bPoint = CoordinateConversion.BLToGauss(gps.getLongitude(), gps.getLatitude());
                    distance = GeoUtils.getDistance(aPoint, bPoint);
                    if (limit == null || distance <= limit) {
                        p.setRoadFlag(false);
                        // One nearby track point is enough, so the scan stops at the first hit.
                        break;
                    }
                }
            }
        }
        log.info("优化后路段数量：{}", roadLs.stream().filter(GpsPoint::getRoadFlag).collect(Collectors.toList()).size());
        return roadLs;
    }

    /**
     * 获取垂足坐标（WGS84坐标系）
     *
     * @param lineLngLats 线的经纬度串
     * @param lngLat      目标外部坐标点
     */
    public static GpsPoint getFootPoint(String lineLngLats, String lngLat) {
        PointPairDistance pointPairDistance = new PointPairDistance();
        Geometry line = GeometryUtils.lngLatsToGeometry("LineString", lineLngLats);
        // computeDistance takes a LineString, so the parsed coordinates are rebuilt into one with
        // a default factory.
        org.locationtech.jts.geom.LineString lineString = new GeometryFactory().createLineString(line.getCoordinates());
        Geometry point = GeometryUtils.lngLatsToGeometry("Point", lngLat);
        // Finds the closest point on any segment to the target. The closest point is stored first
        // and the target second, so index 0 is the foot. The search is planar in raw degrees.
        DistanceToPoint.computeDistance(lineString, point.getCoordinate(), pointPairDistance);
        // Only the point is set; gpsIdx and roadFlag stay null for the caller to fill.
        GpsPoint r = new GpsPoint();
        BaseGpsPoint p = new BaseGpsPoint();
        p.setLongitude(pointPairDistance.getCoordinates()[0].getX());
        p.setLatitude(pointPairDistance.getCoordinates()[0].getY());
        r.setPoint(p);
        return r;
    }
    @Data
    public static class GpsPoint {
        /*轨迹点*/
        private BaseGpsPoint point;
        /*原轨迹index*/
        private Integer gpsIdx;
        /*是否是道路*/
        private Boolean roadFlag;
    }

}
