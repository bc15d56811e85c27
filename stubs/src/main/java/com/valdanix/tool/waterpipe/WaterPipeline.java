// Stand-in for the pipe-network library's WaterPipeline: one node of the topology, a pipe with its upstream/downstream points and the pipelines flowing into it (parents) and out of it (children).
package com.valdanix.tool.waterpipe;

import java.util.ArrayList;
import java.util.List;

public class WaterPipeline {

    /** null for the grouping node of an outlet (backward) or source (forward) point */
    private final MarkedWaterPipe pipe;

    /** upstream point, where the water enters */
    private final MarkedWaterPoint startPoint;

    /** downstream point, where the water leaves */
    private final MarkedWaterPoint endPoint;

    private final List<WaterPipeline> parents = new ArrayList<>();

    private final List<WaterPipeline> children = new ArrayList<>();

    public WaterPipeline(MarkedWaterPipe pipe, MarkedWaterPoint startPoint, MarkedWaterPoint endPoint) {
        this.pipe = pipe;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public MarkedWaterPipe getPipe() {
        return pipe;
    }

    public MarkedWaterPoint getStartPoint() {
        return startPoint;
    }

    public MarkedWaterPoint getEndPoint() {
        return endPoint;
    }

    public List<WaterPipeline> getParents() {
        return parents;
    }

    public List<WaterPipeline> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return "WaterPipeline(" + (startPoint == null ? null : startPoint.getNo()) + "->"
                + (endPoint == null ? null : endPoint.getNo()) + (pipe == null ? ", point" : "") + ")";
    }
}
