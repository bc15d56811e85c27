/*
 * Finds a polygon's centre as the plain mean of its vertex coordinates, not the area centroid,
 * rounded to two decimals. The two string overloads parse "lng,lat" pairs separated by semicolons
 * and pass the resulting array to the numeric one.
 */
package com.valdanix.zhsw.znfx.util;

import cn.hutool.core.util.NumberUtil;

import com.valdanix.cloud.sdk.api.dto.GeometryDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import java.util.Arrays;
import java.util.stream.Collectors;

public class PolygonUtils {


    public static GisCheckUtils.Point calculateCenter(Double[][] polygon) {
        double xSum = 0;
        double ySum = 0;

        for (Double[] point : polygon) {
            xSum += point[0];
            ySum += point[1];
        }

        int numPoints = polygon.length;

        // Example: vertices (0,0), (2,0), (2,2) and (0,2) give sums of 4 and 4 over four points,
        // so the centre is (1.00, 1.00). A ring that repeats its first vertex at the end counts
        // that vertex twice.
        double centerX = NumberUtil.div(xSum, numPoints, 2);
        double centerY = NumberUtil.div(ySum, numPoints, 2);

        return new GisCheckUtils.Point(centerX, centerY);
    }

    public static GisCheckUtils.Point calculateCenter(GeometryInfoDTO geometryInfo) {
        String[] polygonStrArr = geometryInfo.getLngLats().split(";");
        Double[][] polygon = new Double[polygonStrArr.length][];

        for (int i = 0; i < polygonStrArr.length; i++) {
            polygon[i] = Arrays.stream(polygonStrArr[i].split(",")).map(Double::parseDouble).collect(Collectors.toList()).toArray(new Double[2]);
        }

        return calculateCenter(polygon);
    }

    public static GisCheckUtils.Point calculateCenter(GeometryDTO geometry) {
        String[] polygonStrArr = geometry.getLngLats().split(";");
        Double[][] polygon = new Double[polygonStrArr.length][];

        for (int i = 0; i < polygonStrArr.length; i++) {
            polygon[i] = Arrays.stream(polygonStrArr[i].split(",")).map(Double::parseDouble).collect(Collectors.toList()).toArray(new Double[2]);
        }

        return calculateCenter(polygon);
    }
}
