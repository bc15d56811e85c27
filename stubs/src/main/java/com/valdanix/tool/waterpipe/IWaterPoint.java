// Stand-in for the pipe-network library's IWaterPoint: a point (manhole, outfall, valve...) the topology joins pipes at.
package com.valdanix.tool.waterpipe;

public interface IWaterPoint {

    String getNo();

    WaterType getWaterType();

    Double getGroundElev();

    Double getBottomElev();

    Double getDepth();

    Double getLon();

    Double getLat();
}
