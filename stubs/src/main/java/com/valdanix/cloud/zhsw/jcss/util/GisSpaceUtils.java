// Stand-in for the jcss client library's GIS helper: geometries from "lng,lat;lng,lat" text and back, in the SDK's
// GeometryInfoDTO; hands on to znfx's GisSpaceUtils, which does the work.
package com.valdanix.cloud.zhsw.jcss.util;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.enums.gis.GisCategoryEnum;

import org.locationtech.jts.geom.Geometry;

public final class GisSpaceUtils {

    private GisSpaceUtils() {
    }

    public static Geometry getGeoLocation(GisCategoryEnum categoryEnum, String lonAndLat) {
        return com.valdanix.zhsw.znfx.util.GisSpaceUtils.getGeoLocation(categoryEnum, lonAndLat);
    }

    /** the geometry in the coordinate system asked (wgs84, bd09, gcj02), null for no geometry */
    public static GeometryInfoDTO getGeometryInfoDto(String cordType, Geometry geoLocation) {
        com.valdanix.zhsw.znfx.dto.response.gis.GeometryInfoDTO info =
                com.valdanix.zhsw.znfx.util.GisSpaceUtils.getGeometryInfoDto(cordType, geoLocation);
        if (info == null) {
            return null;
        }
        GeometryInfoDTO dto = new GeometryInfoDTO();
        dto.setType(info.getType());
        dto.setLngLats(info.getLngLats());
        dto.setCoordType(info.getCordType());
        return dto;
    }
}
