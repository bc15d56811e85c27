// Stand-in for the pipe-network library's MarkedWaterPipe: the topology's wrapper of a caller's pipe (ends as drawn).
package com.valdanix.tool.waterpipe;

public class MarkedWaterPipe extends MarkedCount<IWaterPipe> implements IWaterPipe {

    public MarkedWaterPipe(IWaterPipe pipe) {
        super(pipe);
    }

    @Override
    public String getNo() {
        return get().getNo();
    }

    @Override
    public String getStartNo() {
        return get().getStartNo();
    }

    @Override
    public String getEndNo() {
        return get().getEndNo();
    }

    /** A pipe without a direction flows as drawn. */
    @Override
    public PipeDirection getDirection() {
        return get().getDirection() == null ? PipeDirection.FORWARD : get().getDirection();
    }

    @Override
    public WaterType getWaterType() {
        return get().getWaterType();
    }

    @Override
    public Double getDiameter() {
        return get().getDiameter();
    }

    @Override
    public Double getLength() {
        return get().getLength();
    }

    @Override
    public Double getStartElev() {
        return get().getStartElev();
    }

    @Override
    public Double getEndElev() {
        return get().getEndElev();
    }

    /** Point number the water enters the pipe at. */
    public String getFlowStartNo() {
        return getDirection() == PipeDirection.BACK ? getEndNo() : getStartNo();
    }

    /** Point number the water leaves the pipe at. */
    public String getFlowEndNo() {
        return getDirection() == PipeDirection.BACK ? getStartNo() : getEndNo();
    }

    /** Bottom elevation where the water enters. */
    public Double getFlowStartElev() {
        return getDirection() == PipeDirection.BACK ? getEndElev() : getStartElev();
    }

    /** Bottom elevation where the water leaves. */
    public Double getFlowEndElev() {
        return getDirection() == PipeDirection.BACK ? getStartElev() : getEndElev();
    }

    @Override
    public String toString() {
        return "MarkedWaterPipe(" + getStartNo() + "_" + getEndNo() + ", " + getDirection() + ")";
    }
}
