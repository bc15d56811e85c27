// Stand-in for the pipe-network library's MarkedWaterPoint: the topology's wrapper of a caller's point.
package com.valdanix.tool.waterpipe;

public class MarkedWaterPoint extends MarkedCount<IWaterPoint> implements IWaterPoint {

    public MarkedWaterPoint(IWaterPoint point) {
        super(point);
    }

    @Override
    public String getNo() {
        return get().getNo();
    }

    @Override
    public WaterType getWaterType() {
        return get().getWaterType();
    }

    @Override
    public Double getGroundElev() {
        return get().getGroundElev();
    }

    @Override
    public Double getBottomElev() {
        return get().getBottomElev();
    }

    @Override
    public Double getDepth() {
        return get().getDepth();
    }

    @Override
    public Double getLon() {
        return get().getLon();
    }

    @Override
    public Double getLat() {
        return get().getLat();
    }

    @Override
    public String toString() {
        return "MarkedWaterPoint(" + getNo() + ")";
    }
}
