/*
 * Merges a GPS track into a road polyline, both given as "lng,lat;lng,lat" text. replaceLine
 * parses both strings and asks matchLine which track points lie within the limit of the road. It
 * projects each of those points onto the road with getFootPoint and inserts each projection after
 * the start of its nearest road segment. fix then clears the road flag of original road vertices
 * that have any track point within the limit. The result is one ordered GpsPoint list where
 * roadFlag true marks road vertices still away from the track, and false marks inserted feet or
 * road vertices near it.
 */
package com.valdanix.zhsw.xcgl.util;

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
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.algorithm.distance.DistanceToPoint;
import org.locationtech.jts.algorithm.distance.PointPairDistance;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeoUtil {
    private static final Logger log = LoggerFactory.getLogger(GeoUtil.class);


    /**
     * Runs replaceLine with a limit of 50.0 on sample road and track strings, then prints every
     * resulting point and, separately, only those whose roadFlag is false.
     */
    public static void main(String[] args) throws Exception {
        String roadStr
                = "120.72288650288371,31.26563478094422;120.72248780008265,31.265605425366733;120.72211593821064,31.26556865242493;120.7216409729981,31.26550450389237;120.72119734842616,31.265463861160903;120.72061923023098,31.26541131204105;120.72030996794498,31.265375446741775;120.71981241787697,31.265319796483183;120.71931483927669,31.26529139813043";
        String gpsStr
                = "120.72291180072703,31.266003212226785;120.72291180073285,31.266003212200395;120.72325469837344,31.265833398011395;120.72202687815921,31.265720226545447;120.72237205653481,31.265797086749195;120.72237205653481,31.265797086749195;120.72220266381419,31.265980119758186;120.72220266381419,31.265980119758186;120.7224619046411,31.265889576991427;120.7224619046411,31.265889576991427;120.72238208405474,31.26585613233498;120.72238208405474,31.26585613233498;120.72235510082493,31.265796991998954;120.72235510082493,31.265796991998954;120.72230719738292,31.26576573137775;120.72230719738292,31.26576573137775;120.72185960999069,31.2660592996715;120.7218282768671,31.265607221367727;120.72191214573368,31.2656946340461;120.72175255786783,31.265707822668656;120.72143506800866,31.26541234036558;120.7215299836938,31.26557276028136;120.7215299836938,31.26557276028136;120.72134438534567,31.265519901075674;120.7216616652123,31.265578396182615;120.72140218314962,31.265451180152674;120.72100488974964,31.265192458570276;120.720438728459,31.265796104228368;120.720438728459,31.265796104228368;120.72047760779473,31.26575825502511;120.72047760779473,31.26575825502511;120.72055937473313,31.265702572854828;120.72055937473313,31.265702572854828;120.72061866346044,31.265070912196926;120.72061866346044,31.265070912196926;120.7201870569216,31.2655532513097;120.7201870569216,31.2655532513097;120.72010310638177,31.265409991896643;120.72004426652809,31.265447789863146;120.72010317664721,31.265486978524933;120.71969703155948,31.265490700433567;120.71961223294527,31.265521449287;120.71951550424573,31.265604163275594;120.71951550424573,31.265604163275594;120.71930792973704,31.265617610418506;120.71930792973704,31.265617610418506;120.71920493553306,31.265403391193132;120.71920493553306,31.265403391193132;120.71920493553306,31.265403391193132;120.71996178470107,31.2647326478094;120.7188100357951,31.263613817899248;120.71881003579313,31.263613817910876;120.7188100357951,31.263613817899248";

        List<GpsPoint> roadLs = replaceLine(roadStr, gpsStr, 50.0);

        System.out.println("新的路段："
                + roadLs.stream().map(v -> v.getPoint().getLongitude() + "," + v.getPoint().getLatitude()).collect((Collectors.joining(";"))));

        System.out.println("新的路段（轨迹）："
                + roadLs.stream().filter(v -> !v.getRoadFlag()).map(v -> v.getPoint().getLongitude() + "," + v.getPoint().getLatitude()).collect((Collectors.joining(";"))));
    }

    /**
     * 返回gps匹配线的index
     *
     * @param shapeType     形状类型
     * @param lineLngLats   111,222;222,333...
     * @param gpsLs         gps点集
     * @param limit         距离，为空时全部匹配
     * @return 匹配的gps点下标
     */
    public static List<Integer> matchLine(String lineLngLats, List<BaseGpsPoint> gpsLs, String shapeType, Double limit) {
        // Indices refer to positions in gpsLs; a blank line string or an empty list yields an
        // empty list, never null.
        List<Integer> matchIdx = Lists.newArrayList();
        if (StringUtils.isNotBlank(lineLngLats) && CollectionUtils.isNotEmpty(gpsLs)) {
            BasePrimitive primitive = new BasePrimitive();
            primitive.setShapeType(shapeType);
            primitive.setParams(lineLngLats);
            // 线上点
            for (int i = 0; i < gpsLs.size(); i++) {
                // A null limit skips the distance call and matches every point; otherwise a point
                // is kept when its distance to the whole shape is at most limit, so a point
                // exactly at the limit is a match.
                if (limit == null || GpsComputeUtil.overMeter(primitive, gpsLs.get(i)) <= limit) {
                    matchIdx.add(i);
                }
            }
        }

        return matchIdx;
    }

    /**
     * @param line1LngLats 原始path
     * @param line2LngLats 轨迹path
     * @param limit        距离
     * @return 插入轨迹垂足后的路段点
     */
    public static List<GpsPoint> replaceLine(String line1LngLats, String line2LngLats, Double limit) {
        // Each entry of both strings must be lng,lat: a missing latitude throws
        // ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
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
            // For road vertices gpsIdx holds the road position, while inserted feet store the
            // track index in the same field; roadFlag tells the two apart.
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
            // The foot is the closest point on the original road, computed by getFootPoint in
            // plain longitude/latitude degrees.
            GpsPoint p = getFootPoint(line1LngLats, gps.getLongitude() + "," + gps.getLatitude());
            p.setRoadFlag(false);
            p.setGpsIdx(i);
            feet.add(p);
        }

        BasePrimitive primitive = new BasePrimitive();
        primitive.setShapeType(ShapeTypeEnum.LINE.getKey());

        // Feet are placed one at a time in track order, and each search runs over the current
        // roadLs, so a later foot may land between a vertex and a foot inserted earlier.
        for (GpsPoint foot : feet) {
            // gps落点位置
            Double distance = null;
            Double minDistance = null;
            int idx = -1;
            for (int i = 0; i < roadLs.size() - 1; i++) {
                primitive.setParams(roadLs.get(i).getPoint().getLongitude() + "," + roadLs.get(i).getPoint().getLatitude() + ";" + roadLs.get(i + 1).getPoint().getLongitude() + "," + roadLs.get(i + 1).getPoint().getLatitude());
                distance = GpsComputeUtil.overMeter(primitive, foot.getPoint());
                // The strict comparison keeps the first segment when two are equally near.
                if (minDistance == null || minDistance > distance) {
                    minDistance = distance;
                    idx = i;
                }
            }

            // Example: with roadLs A,B,C and a foot F nearest segment B–C, idx is 1 and F goes to
            // index 2, giving A,B,F,C. A road with fewer than two points leaves idx at -1, so the
            // foot is dropped.
            if (idx >= 0) {
                roadLs.add(idx + 1, foot);
            }
        }

        return fix(roadLs, gpsLs, limit);
    }

    /**
     * Updates roadLs in place and returns the same list. Each original road vertex is compared
     * with every track point, not only the matched ones, after a Gauss projection of both
     * positions. A null limit marks every vertex false. Feet already carry false and are skipped.
     */
    private static List<GpsPoint> fix(List<GpsPoint> roadLs, List<BaseGpsPoint> gpsLs, Double limit) {
        log.info("优化前路段数量：{}", roadLs.stream().filter(GpsPoint::getRoadFlag).collect(Collectors.toList()).size());
        double distance = 0.0;
        for (GpsPoint p : roadLs) {
            if (BooleanUtils.isTrue(p.getRoadFlag())) {
                APoint aPoint = CoordinateConversion.BLToGauss(p.getPoint().getLongitude(), p.getPoint().getLatitude());
                for (BaseGpsPoint gps : gpsLs) {
                    APoint bPoint = CoordinateConversion.BLToGauss(gps.getLongitude(), gps.getLatitude());
                    distance = GeoUtils.getDistance(aPoint, bPoint);
                    if (limit == null || distance <= limit) {
                        p.setRoadFlag(false);
                        break;
                    }
                }
            }
        }
        log.info("优化后路段数量：{}", roadLs.stream().filter(GpsPoint::getRoadFlag).collect(Collectors.toList()).size());
        return roadLs;
    }


    /**
     * DistanceToPoint stores the closest point on the line as coordinate 0 of pointPairDistance
     * and the query point as coordinate 1, so coordinate 0 is the foot. The returned GpsPoint
     * carries only the point; gpsIdx and roadFlag stay null until the caller sets them.
     */
    public static GpsPoint getFootPoint(String lineLngLats, String lngLat) {
        PointPairDistance pointPairDistance = new PointPairDistance();

        Geometry line = GeometryUtils.lngLatsToGeometry("LineString", lineLngLats);
        LineString lineString = new GeometryFactory().createLineString(line.getCoordinates());

        Geometry point = GeometryUtils.lngLatsToGeometry("Point", lngLat);

        DistanceToPoint.computeDistance(lineString, point.getCoordinate(), pointPairDistance);

        GpsPoint r = new GpsPoint();
        BaseGpsPoint p = new BaseGpsPoint();
        p.setLongitude(pointPairDistance.getCoordinates()[0].getX());
        p.setLatitude(pointPairDistance.getCoordinates()[0].getY());
        r.setPoint(p);

        return r;
    }

    @Data
    public static class GpsPoint {
        private BaseGpsPoint point;
        private Integer gpsIdx;
        private Boolean roadFlag;
    }

}
