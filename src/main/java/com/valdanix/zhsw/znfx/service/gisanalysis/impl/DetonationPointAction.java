/*
 * Records each FM-type point (matched by its append key) met during a pipeline traversal and
 * stamps it with the current pipe's diameter. The step returns false at each newly recorded point;
 * every other step returns true.
 */
package com.valdanix.zhsw.znfx.service.gisanalysis.impl;

import com.valdanix.cloud.zhsw.jcss.enums.basic.WaterSupplyPointAppendEnum;
import com.valdanix.tool.waterpipe.IWaterPipelineAction;
import com.valdanix.tool.waterpipe.MarkedWaterPipe;
import com.valdanix.tool.waterpipe.MarkedWaterPoint;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 遍历到阀门点位时记录该阀门并停止继续遍历
 */
public class DetonationPointAction implements IWaterPipelineAction {

    protected List<WaterPoint> waterPoints = new LinkedList<>();

    @Override
    public boolean doAction(WaterPipeline waterPipeline) {
        MarkedWaterPipe pipe = waterPipeline.getPipe();
        if (Objects.isNull(pipe)) {
            return false;
        }
        MarkedWaterPoint startPoint = waterPipeline.getStartPoint();
        WaterPoint waterStartPoint = (WaterPoint)startPoint.get();
        MarkedWaterPoint endPoint = waterPipeline.getEndPoint();
        WaterPoint waterEndPoint = (WaterPoint)endPoint.get();
        // The start point is checked first. An already recorded FM start point falls through to
        // true without the end point being examined, even when the end is an unrecorded FM point.
        if (waterStartPoint.getAppend().intValue() == WaterSupplyPointAppendEnum.FM.getKey()) {
            if (!waterPoints.contains(waterStartPoint)) {
                // setDs writes onto the shared WaterPoint itself, so the diameter kept is that of
                // the first pipe that reached the point.
                waterStartPoint.setDs(pipe.getDiameter());
                waterPoints.add(waterStartPoint);
                return false;
            }
        } else {
            if (waterEndPoint.getAppend().intValue() == WaterSupplyPointAppendEnum.FM.getKey() && !waterPoints.contains(waterEndPoint)) {
                waterEndPoint.setDs(pipe.getDiameter());
                waterPoints.add(waterEndPoint);
                return false;
            }
        }
        return true;
    }
}
