// Stand-in for the LBS SDK service interface (coordinate conversion).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;

import java.util.List;

public interface ILbsSDKService {

    /** converts 'lng,lat;lng,lat' from one coordinate type (wgs84, gcj02, bd09) to another */
    List<BasicLocation> coordconvert2(String lngLats, String fromCoordType, String toCoordType);
}
