// Stand-in for the facility SDK geometry helper: a facility's geometry in the form the facility save takes.
package com.valdanix.cloud.sdk.jcss.remote.util;

import com.valdanix.cloud.sdk.api.dto.GeometryDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

public final class JcssGeometryUtil {

    private JcssGeometryUtil() {
    }

    /** the geometry's type and 'lng,lat;lng,lat' text, null when there is no geometry */
    public static GeometryDTO transGeometry(GeometryInfoDTO geometry) {
        if (geometry == null || geometry.getLngLats() == null) {
            return null;
        }
        GeometryDTO dto = new GeometryDTO();
        dto.setType(geometry.getType());
        dto.setLngLats(geometry.getLngLats());
        return dto;
    }
}
