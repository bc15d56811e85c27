// Stand-in for the jcss client library's coordinate helper: the point at a distance along the way from one
// longitude/latitude to another, on a sphere of the earth's mean radius.
package com.valdanix.cloud.zhsw.jcss.util;

import com.valdanix.zhsw.psfw.dto.http.zhswjcss.GpsDTO;

public final class LonLatUtil {

    private static final double EARTH_RADIUS = 6371000D;

    private LonLatUtil() {
    }

    /** the point {@code distance} metres from (lon1, lat1) toward (lon2, lat2) */
    public static GpsDTO getGpsByAngle(double lon1, double lat1, double lon2, double lat2, double distance) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lon2 - lon1);
        double bearing = Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl));
        double d = distance / EARTH_RADIUS;
        double lat = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(bearing));
        double lon = Math.toRadians(lon1) + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(p1),
                Math.cos(d) - Math.sin(p1) * Math.sin(lat));
        GpsDTO gps = new GpsDTO();
        gps.setLon(Math.toDegrees(lon));
        gps.setLat(Math.toDegrees(lat));
        return gps;
    }
}
