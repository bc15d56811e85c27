/*
 * Gathers the pipes and points upstream of given pipelines by recursing through each pipeline's
 * parents and writing into sets the caller supplies. One walk collects point numbers and pipe
 * codes, stops at pump points and skips pipe codes it has already seen. The other walk collects
 * the marked pipe and point objects and stops at a named start point according to each pipe's
 * direction. A third helper adds the facility ids of a pipeline's two end points.
 */
package com.valdanix.zhsw.znfx.util;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.tool.waterpipe.MarkedWaterPipe;
import com.valdanix.tool.waterpipe.MarkedWaterPoint;
import com.valdanix.tool.waterpipe.PipeDirection;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.util.List;
import java.util.Set;

/**
 * 功能描述:
 *  管线工具类
 **/

public class PipeLineUtil {

    /**
     * Walks upstream from each pipeline, collecting point numbers and pipe codes into the caller's
     * sets. A pipeline that reaches a pump point or has no parents ends only its own branch, and
     * its siblings are still visited.
     */
    public static void getFilterPipeLine(List<WaterPipeline> byPipeEndNo, Set<String> pointCodes, Set<String> lineCodes, List<String> pumpPointCodes, Set<String> existCodes){
        for(WaterPipeline waterPipeline:byPipeEndNo){
            String endNo = waterPipeline.getEndPoint().getNo();
            String startNo = waterPipeline.getStartPoint().getNo();
            // Points and the pipe code are recorded before any stop check, so a pipe touching a
            // pump, a pipe with no parents and a pipe already walked all still appear in the
            // output.
            pointCodes.add(endNo);
            pointCodes.add(startNo);
            lineCodes.add(((WaterPipe) waterPipeline.getPipe().get()).getCode());
            if (pumpPointCodes.contains(endNo) || pumpPointCodes.contains(startNo) ) {
                continue;
            }
            if(CollUtil.isEmpty(waterPipeline.getParents())){
                continue;
            }
            // The check uses the pipe code, the same key the next line stores, so a pipe already
            // walked is not walked again.
            if (existCodes.contains(((WaterPipe) waterPipeline.getPipe().get()).getCode())) {                //记录已经存在的管线编号
                continue;
            }
            existCodes.add(((WaterPipe) waterPipeline.getPipe().get()).getCode());
            getFilterPipeLine(waterPipeline.getParents(), pointCodes, lineCodes, pumpPointCodes, existCodes);
        }
    }

    public static void getFilterPipeLineBack(WaterPipeline waterPipeline, List<MarkedWaterPipe> lines, Set<MarkedWaterPoint> pointCodes, String start, Set<MarkedWaterPipe> pathLines) {
        MarkedWaterPipe pipe = waterPipeline.getPipe();
        // The visited set is keyed on the pipe object and shared by the whole recursion, so a loop
        // or a pipe reached through two parents is recorded once.
        if (pathLines.contains(pipe)) {
            return;
        }
        pathLines.add(pipe);

        pointCodes.add(waterPipeline.getEndPoint());
        pointCodes.add(waterPipeline.getStartPoint());
        lines.add(pipe);

        String endNo = pipe.getEndNo();
        String startNo = pipe.getStartNo();
        PipeDirection direction = pipe.getDirection();

        // Both stop checks come after the pipe is recorded. So the pipe ending at start (direction
        // BACK) or beginning at start (direction FORWARD) is included, and only its parents are
        // cut off.
        if (direction == PipeDirection.BACK && start.equals(endNo)) {
            return;
        }
        if (direction == PipeDirection.FORWARD && start.equals(startNo)) {
            return;
        }

        if (CollUtil.isEmpty(waterPipeline.getParents())) {
            return;
        }

        for (WaterPipeline line : waterPipeline.getParents()) {
            getFilterPipeLineBack(line, lines, pointCodes, start, pathLines);
        }
    }

    public static void addPointFacilityId(WaterPipeline waterPipeline,Set<String> pointFacilityIds) {
        if(waterPipeline.getStartPoint()!=null){
            WaterPoint waterPoint = (WaterPoint)waterPipeline.getStartPoint().get();
            pointFacilityIds.add(waterPoint.getFacilityId());
        }
        if(waterPipeline.getEndPoint()!=null){
            WaterPoint waterPoint = (WaterPoint)waterPipeline.getEndPoint().get();
            pointFacilityIds.add(waterPoint.getFacilityId());
        }

    }
}
