// Stand-in for the maker's LBS library Gauss-Kruger conversion: WGS84 longitude/latitude to plane metres (3-degree zone), handing on to proj4j.
package com.valdanix.cloud.lbs.util;

import com.valdanix.cloud.lbs.dto.APoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public final class CoordinateConversion {

    private static final CRSFactory CRS_FACTORY = new CRSFactory();

    private static final CoordinateReferenceSystem WGS84 = CRS_FACTORY.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");

    /** Transforms by central meridian. */
    private static final Map<Integer, CoordinateTransform> ZONES = new ConcurrentHashMap<>();

    private CoordinateConversion() {
    }

    /**
     * The point in the Gauss-Kruger projection of its 3-degree zone (central meridian the nearest
     * multiple of 3), false easting 500 km.
     */
    public static APoint BLToGauss(Double longitude, Double latitude) {
        int centralMeridian = (int) Math.round(longitude / 3.0) * 3;
        CoordinateTransform transform = ZONES.computeIfAbsent(centralMeridian, cm -> new CoordinateTransformFactory().createTransform(WGS84,
                CRS_FACTORY.createFromParameters("GK" + cm, "+proj=tmerc +lat_0=0 +lon_0=" + cm + " +k=1 +x_0=500000 +y_0=0 +ellps=WGS84 +units=m +no_defs")));
        ProjCoordinate out = new ProjCoordinate();
        transform.transform(new ProjCoordinate(longitude, latitude), out);
        return new APoint(out.x, out.y);
    }
}
