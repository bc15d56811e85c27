/*
 * Collects each distinct pipe visited during a pipeline traversal, along with the distinct start
 * and end points of those pipes. Both are kept in first-visit order in two protected lists that
 * are read after the walk.
 */
package com.valdanix.zhsw.znfx.service.gisanalysis.impl;

import com.valdanix.tool.waterpipe.IWaterPipelineAction;
import com.valdanix.tool.waterpipe.MarkedWaterPipe;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 收集遍历经过的管线及其起止点位
 */
public class DestinationPointAction implements IWaterPipelineAction {
    /**
     * Duplicates are filtered with List.contains, so they rely on WaterPoint and WaterPipe equals.
     * Each check scans the linked list, so cost grows linearly with the items already collected.
     */
    protected List<WaterPoint> waterPoints = new LinkedList<>();
    protected List<WaterPipe> waterPipes = new LinkedList<>();

    @Override
    public boolean doAction(WaterPipeline waterPipeline) {
        MarkedWaterPipe pipe = waterPipeline.getPipe();
        if (Objects.isNull(pipe)) {
            return false;
        }
        if (!waterPipes.contains((WaterPipe)pipe.get())) {
            waterPipes.add((WaterPipe)pipe.get());
        }
        // The cast assumes every pipeline endpoint wraps a WaterPoint; any other payload throws
        // ClassCastException.
        WaterPoint waterStartPoint = (WaterPoint)waterPipeline.getStartPoint().get();
        WaterPoint waterEndPoint = (WaterPoint)waterPipeline.getEndPoint().get();
        if (!waterPoints.contains(waterStartPoint)) {
            waterPoints.add(waterStartPoint);
        }
        if (!waterPoints.contains(waterEndPoint)) {
            waterPoints.add(waterEndPoint);
        }
        return true;
    }
}
