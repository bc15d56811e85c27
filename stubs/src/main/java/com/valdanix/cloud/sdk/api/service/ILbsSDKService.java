// Stand-in for the LBS SDK service interface (coordinate conversion, reverse geocoding).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface ILbsSDKService {

    /** converts 'lng,lat;lng,lat' from one coordinate type (wgs84, gcj02, bd09) to another */
    List<BasicLocation> coordconvert2(String lngLats, String fromCoordType, String toCoordType);

    /** converts each location's longitude/latitude into its longitudeDone/latitudeDone */
    List<BasicLocation> coordconvert(List<BasicLocation> locations, String fromCoordType, String toCoordType);

    /** converts the 'lng,lat' text each item's getter gives and hands the result to its setter (blank text is skipped) */
    <T> void coordinateConvert(List<T> items, String fromCoordType, String toCoordType, Function<T, String> getter,
            BiConsumer<T, String> setter);

    /** the address of each 'lng,lat' of lngLats (in coordType); withPois adds the nearby points of interest */
    List<BasicLocation> geoconvert2(String lngLats, boolean withPois, String coordType);

    /** the address of the first 'lng,lat' of the text each item's getter gives, handed to its setter */
    <T> void reverseGeocoding(List<T> items, String coordType, Function<T, String> getter, BiConsumer<T, String> setter);
}
