/*
 * Estimates flow and speed for the pipes of a network from a few monitored pipes, and inverts a
 * circular-pipe flow into a water level. calPipeFlow runs the steps in order over one shared map
 * keyed by start and end node. Monitored values seed the map, and single-path chains above and
 * below each seed copy the seed's values. A level-by-level pass from the pipes with no parents
 * then adds minimum flows summed from parents, a backward pass splits each known flow among
 * parents whose flow is unknown, and a recursive pass sums parent flows into the pipes still
 * empty. Each step reads entries written by the earlier ones, so the order cannot be changed.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.LineDirectionEnum;
import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.IWaterPipelineAction;
import com.valdanix.tool.waterpipe.IWaterPipelineTopology;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.FillingDegreeMonitorValueDto;
import lombok.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管网流量计算工具类
 */
public class FillingDegreeCalUtil {

    private static final String KEY_SPLIT = "_";
    /**
     * Absolute tolerance on the term rad - sin·cos at which the water-level search stops.
     */
    private static double PRECISION = 0.0000000001;

    /**
     *  根据流量和流速反算圆管水位：过水面积 A = r² * (θ - sinθ * cosθ)，水位 h = r - r * cosθ
     *  其中，r = 管道半径, θ = 半中心角(弧度)
     */

    public static double calWaterLevelByFlow(Double flow, Double speed, Double diameter){
        // Zero or missing flow means an empty pipe, so the level is 0; a missing speed or diameter
        // also gives 0.
        if(flow == null || Double.compare(flow, 0.0) == 0) return 0.0;
        if(speed == null || diameter == null) return 0.0;
        // With a zero speed the area cannot be inverted, so the pipe is reported as full.
        // Likewise, a wetted area A = Q / v above the full circle πr² is capped at the diameter.
        if(speed == 0.0) return diameter.doubleValue();
        double crossSectionArea = flow / speed;
        double radius = diameter / 2.0;
        if(crossSectionArea > Math.PI * radius * radius) {
            return diameter.doubleValue();
        }

        // 初始值(弧度)
        double rad = 0.0;
        // 精度移动距离
        double move = 0.2;
        // 临时因子
        double factor = crossSectionArea / (radius * radius);
        // 数据点相对于当前点的位置, 0为右边, 1为左边
        int tag = 0;
        // 开始拟合
        for(; ; ) {
            // 当前点值
            double cur = rad - Math.sin(rad) * Math.cos(rad);
            // Solves θ - sinθ·cosθ = A / r² by stepping from 0 with a step of 0.2 rad. Each time
            // the residual changes sign, the step reverses and shrinks tenfold (0.2, -0.02, 0.002,
            // ...) until the residual is within PRECISION. Example: diameter 1, flow 0.3927, speed
            // 1 gives A ≈ π/8, r² = 0.25 and factor ≈ π/2, so θ settles at π/2 and the level is
            // 0.5 - 0.5·cos(π/2) = 0.5, half full.
            if(Math.abs(factor - cur) < PRECISION) {
                return Math.min(diameter.doubleValue(), radius - radius * Math.cos(rad));
            }
            // 数据点落到了当前点的右边
            int result = (factor - cur) > 0 ? 0 : 1;
            // XOR is 1 only when the target's side differs from the previous point's, meaning the
            // last step jumped past the root.
            if((tag ^ result) == 1) {
                // 移动距离取反并缩小10倍
                move *= -0.1;
            }
            tag = result;
            rad += move;
        }
    }

    /**
     * 计算流量和流速。
     *
     * @param waterPipelineTopology 水管道拓扑
     * @param map                   监测值
     * @return {@link Map}<{@link String}, {@link FlowCalObj}>
     */
    public static Map<String, FlowCalObj> calPipeFlow(IWaterPipelineTopology waterPipelineTopology
            , Map<String, FillingDegreeMonitorValueDto> map){
        // Input map keys are used as-is, so they need the same start_end form that getKey builds
        // for the topology lookups to find them.
        Map<String, FlowCalObj> flowMarkMap = new HashMap<>();
        // 提取流量数据，用于计算
        initFlowMarkMap(map, flowMarkMap);
        // 提取有流量监测数据的管道
        Set<String> keys = new HashSet<>();
        // Snapshot of the seed keys. The fill calls below add entries to flowMarkMap, and
        // iterating this copy keeps those new entries out of the loop and avoids changing the
        // map's key set while it is iterated.
        keys.addAll(flowMarkMap.keySet());
        // 有水表计量的上下游有较多流量没有传感器的管道
        for(String key : keys){
            // 向上填充流速流量
            fillDirectUpstreamPipe(waterPipelineTopology, flowMarkMap, key);
            // 向下填充流速流量
            fillDirectDownstreamPipe(waterPipelineTopology, flowMarkMap, key);
        }
        // 计算最小流量(里面的东西的最小流量)，包括有监测和没有监测的
        calMinFlow(waterPipelineTopology, flowMarkMap);
        // 流向末端传递流量数据
        List<WaterPipeline> pipelines = waterPipelineTopology.getPipelines();
        generateAllPipeFlow(waterPipelineTopology, flowMarkMap, pipelines);
        return flowMarkMap;
    }

    /**
     * Two passes. First, walking backward from each pipeline, every pipe with a final flow hands
     * the unexplained part of it to parents whose flow is still null. Second, getAndSetParentFlow
     * sums parent flows into any pipe still lacking one.
     */
    private static void generateAllPipeFlow(IWaterPipelineTopology waterPipelineTopology, Map<String, FlowCalObj> flowMarkMap, List<WaterPipeline> pipelines) {
        // 流向末端传递流量数据
        for(WaterPipeline pipeline : pipelines){
            waterPipelineTopology.travelingBackward(pipeline,(waterPipeline) -> {
                if(waterPipeline.getPipe() == null) return true;
                // Only entries with a final flow distribute anything; entries holding just a
                // minFlow are passed over.
                FlowCalObj mo = flowMarkMap.get(getKey(waterPipeline.getPipe()));
                if(mo == null) return true;
                if(mo.getFlow() == null) return true;
                List<WaterPipeline> parents = waterPipeline.getParents();
                double totalFlow = mo.getFlow();
                // Sum of parent diameters (despite the name), used as the weight base for the
                // split; known parents are taken back out of it below.
                double totalLength = parents.stream()
                        .mapToDouble(parent -> parent.getPipe().getDiameter())
                        .sum();

                double totalMinValue = 0.0;

                List<WaterPipeline> noneCal = new ArrayList<>();
                // A parent with a known flow removes its full flow from the total. An unknown
                // parent is set aside, and its minFlow is reserved before the split.
                for(WaterPipeline parentPipeline : parents){
                    FlowCalObj pmo = flowMarkMap.get(getKey(parentPipeline.getPipe()));
                    if(pmo.getFlow() != null){
                        totalFlow -= pmo.getFlow();
                        totalLength -= parentPipeline.getPipe().getDiameter();
                    }else{
                        noneCal.add(parentPipeline);
                        totalMinValue += pmo.getMinFlow();
                    }
                }
                // This remainder, left after reserving minimum flows, is split by diameter share.
                // Example: flow 10; parent A known at 4 (diameter 100); B and C unknown with
                // minFlow 1 and 2 and diameters 200 and 300. That gives totalFlow 6, totalLength
                // 500 and diff 3, so B = 1 + 3·0.4 = 2.2 and C = 2 + 3·0.6 = 3.8, which with A
                // adds back to 10.
                double diff = totalFlow - totalMinValue;
                for(WaterPipeline noneCalPipeline : noneCal){
                    FlowCalObj markObj = flowMarkMap.get(getKey(noneCalPipeline.getPipe()));
                    double flow = diff * (noneCalPipeline.getPipe().getDiameter() / totalLength);
                    markObj.setFlow(markObj.getMinFlow() + flow);
                    // Unknown parents take this pipe's speed rather than one of their own.
                    markObj.setSpeed(mo.getSpeed());
                    flowMarkMap.put(getKey(noneCalPipeline.getPipe()), markObj);
                }
                return true;
            });
        }

        // 父级管道的流量逐步填充
        for(WaterPipeline pipeline : pipelines){
            // A pipeline without a pipe is filled through its parents; getAndSetParentFlow
            // recurses upward from each of them.
            if(pipeline.getPipe() != null){
                getAndSetParentFlow(pipeline, flowMarkMap);
            }else{
                List<WaterPipeline> parents = pipeline.getParents();
                for(WaterPipeline p : parents){
                    getAndSetParentFlow(p, flowMarkMap);
                }
            }
        }
    }

    /**
     * Only monitors that report a flow become entries, and minFlow equals the measured flow so
     * later sums count it as fixed.
     */
    private static void initFlowMarkMap(Map<String, FillingDegreeMonitorValueDto> map, Map<String, FlowCalObj> flowMarkMap) {
        for(String key : map.keySet()){
            FillingDegreeMonitorValueDto monitorValue = map.get(key);
            if(monitorValue.getFlow() != null){
                FlowCalObj markObj = new FlowCalObj();
                markObj.setMinFlow(monitorValue.getFlow());
                markObj.setFlow(monitorValue.getFlow());
                markObj.setSpeed(monitorValue.getSpeed());
                flowMarkMap.put(key, markObj);
            }
        }
    }

    /**
     * 计算最小流量: 从源头管道开始逐层向下游累加父级管道的最小流量.
     *
     * @param waterPipelineTopology 水管道拓扑
     * @param flowMarkMap           流量标记图
     */
    private static void calMinFlow(IWaterPipelineTopology waterPipelineTopology, Map<String, FlowCalObj> flowMarkMap) {
        // 获取全部末端管线
        List<WaterPipeline> tailPipelines = waterPipelineTopology.getPipelines();
        // Pipes with no parents, found by walking backward from each listed pipeline and
        // deduplicated by key, start the descent.
        List<WaterPipeline> headPipelines = new ArrayList<>();
        Set<String> pipeKey = new HashSet<>();
        for(WaterPipeline waterPipeline : tailPipelines){
            waterPipelineTopology.travelingBackward(waterPipeline, (waterPipeline1) -> {
                if(waterPipeline1.getPipe() == null) return true;
                String key = getKey(waterPipeline1.getPipe());
                if(!pipeKey.contains(key) && waterPipeline1.getParents().size() == 0){
                    headPipelines.add(waterPipeline1);
                    pipeKey.add(key);
                }
                return true;
            });
        }
        List<WaterPipeline> pipelines = headPipelines;
        // Breadth-first descent: each round first gathers next-level children that have no entry,
        // then computes minFlow for the current level. Children already in the map are not queued,
        // so the descent stops at them. keys is reset each round, so a pipe skipped for lack of
        // parent data can be queued again from a later level.
        for(;;){
            List<WaterPipeline> nextPipelines = new ArrayList<>();
            Set<String> keys = new HashSet<>();
            for(WaterPipeline pipeline : pipelines){
                for(WaterPipeline child : pipeline.getChildren()){
                    String key = getKey(child.getPipe());
                    if(flowMarkMap.get(key) == null && !keys.contains(key)){
                        nextPipelines.add(child);
                        keys.add(key);
                    }
                }
            }
            // Ends once a round has nothing to process.
            if(pipelines.size() == 0) break;
            for(WaterPipeline pipeline : pipelines){
                calAndSetMinFlow(pipeline, flowMarkMap);
            }
            pipelines = nextPipelines;
        }
    }
    /**
     * Writes an entry with minFlow equal to the sum of the parents' minFlow, and flow left null,
     * only when the pipe has no entry and every parent already has one. Otherwise it writes
     * nothing. Example: parents with minFlow 3 and 5 give 8; a pipe with no parents gets 0.
     */
    public static void calAndSetMinFlow(WaterPipeline pipeline, Map<String, FlowCalObj> markObjMap) {
        FlowCalObj mo = markObjMap.get(getKey(pipeline.getPipe()));
        if(mo != null) return ;
        List<WaterPipeline> parents = pipeline.getParents();
        double minFlow = 0.0;
        boolean isParentsAllCal = true;
        for(WaterPipeline p : parents){
            FlowCalObj pmo = markObjMap.get(getKey(p.getPipe()));
            if(pmo == null){
                isParentsAllCal = false;
                break;
            }
            minFlow += pmo.getMinFlow();
        }
        if(isParentsAllCal){
            mo = new FlowCalObj();
            mo.setMinFlow(minFlow);
            markObjMap.put(getKey(pipeline.getPipe()), mo);
        }
    }

    /**
     * 填充直接下游管道
     *
     * @param waterPipelineTopology 水管道拓扑
     * @param flowMarkMap           流图标记
     * @param key                   管道键
     */
    private static void fillDirectDownstreamPipe(IWaterPipelineTopology waterPipelineTopology, Map<String, FlowCalObj> flowMarkMap, String key) {
        // Starts from each pipeline beginning at the seed's start node and walks forward. The
        // action copies a pipe's flow and speed to its only child when that child has a pipe,
        // exactly one parent and no entry yet; in every other case it returns false. minFlow is
        // set to the copied flow, so later sums treat it as fixed.
        List<WaterPipeline> pipelines = waterPipelineTopology.getByPipeStartNo(getStartNoByKey(key));
        for(WaterPipeline pipeline : pipelines){
            waterPipelineTopology.travelingForward(pipeline, (waterPipeline) -> {
                FlowCalObj mo = flowMarkMap.get(getKey(waterPipeline.getPipe()));
                if(mo == null) return false;
                if(waterPipeline.getChildren().size() == 1){
                    WaterPipeline child = waterPipeline.getChildren().get(0);
                    if(child.getPipe() == null) return false;
                    if(child.getParents().size() != 1) return false;
                    if(flowMarkMap.get(getKey(child.getPipe())) != null) return false;
                    FlowCalObj markObj = new FlowCalObj();
                    markObj.setMinFlow(mo.getFlow());
                    markObj.setFlow(mo.getFlow());
                    markObj.setSpeed(mo.getSpeed());
                    flowMarkMap.put(getKey(child.getPipe()), markObj);
                    return true;
                }
                return false;
            });
        }
    }


    /**
     * 向直接上游管道填充流量数据
     *
     * @param waterPipelineTopology 水管道拓扑
     * @param pipeNo           管道编号
     */
    private static void fillDirectUpstreamPipe(IWaterPipelineTopology waterPipelineTopology, Map<String, FlowCalObj> flowMarkMap, String pipeNo) {
        // Mirror of the downstream fill, walking backward from pipelines that end at the seed's
        // end node. A pipe's values go to its only parent when that parent has exactly one child
        // and no entry yet.
        List<WaterPipeline> pipelines = waterPipelineTopology.getByPipeEndNo(getEndNoByKey(pipeNo));
        for(WaterPipeline pipeline : pipelines){
            waterPipelineTopology.travelingBackward(pipeline, new IWaterPipelineAction() {
                @Override
                public boolean doAction(WaterPipeline waterPipeline) {
                    FlowCalObj mo = flowMarkMap.get(getKey(waterPipeline.getPipe()));
                    if(mo == null) return false;
                    if(waterPipeline.getParents().size() == 1){
                        WaterPipeline parent = waterPipeline.getParents().get(0);
                        if(parent.getChildren().size() != 1) return false;
                        if(flowMarkMap.get(getKey(parent.getPipe())) != null) return false;

                        FlowCalObj markObj = new FlowCalObj();
                        markObj.setMinFlow(mo.getFlow());
                        markObj.setFlow(mo.getFlow());
                        markObj.setSpeed(mo.getSpeed());
                        flowMarkMap.put(getKey(parent.getPipe()), markObj);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 从上游设置父级流,如果没有则设置
     *
     * @param pipeline   管道
     * @param markObjMap 标记 obj map
     */
    private static FlowCalObj getAndSetParentFlow(WaterPipeline pipeline, Map<String, FlowCalObj> markObjMap) {
        // Returns the entry at once if it has a flow. Otherwise flow becomes the recursive sum of
        // the parents' flows, and speed the mean of the parents' non-null speeds; with no parents
        // the flow is 0. Example: parents 2.0 at speed 1.2 and 3.0 with no speed give flow 5.0 and
        // speed 1.2. Each pipe reached needs an entry in the map.
        FlowCalObj mo = markObjMap.get(getKey(pipeline.getPipe()));
        if(mo.getFlow() != null) return mo;
        double totalFlow = 0.0;
        double speed = 0.0;
        int speedCount = 0;
        for(WaterPipeline parent : pipeline.getParents()){
            FlowCalObj pmo = getAndSetParentFlow(parent, markObjMap);
            totalFlow += pmo.getFlow();
            if(pmo.getSpeed() != null){
                speed += pmo.getSpeed();
                speedCount++;
            }
        }
        mo.setFlow(totalFlow);
        if(speedCount > 0){
            mo.setSpeed(speed / speedCount);
        }
        return mo;
    }


    @Data
    public static class FlowCalObj{
        /**
         * 上游流量合计
         */
        private Double minFlow;
        /**
         * 当前最终流量
         */
        private Double flow;
        /**
         * 当前流速
         */
        private Double speed;
    }

    /**
     * Key of a topology pipe in the start_end form that all map lookups here use.
     */
    public static String getKey(IWaterPipe waterPipe){
        return waterPipe.getStartNo() + KEY_SPLIT + waterPipe.getEndNo();
    }

    public static String getKey(LineDTO lineDTO){
        // A line marked reverse puts its end point first, so the key lists the points in flow
        // order.
        if(lineDTO.getFlowDirection() != null && LineDirectionEnum.REVERSE.getKey() == lineDTO.getFlowDirection()){
            return lineDTO.getEndPoint() + KEY_SPLIT + lineDTO.getStartPoint();
        }
        return lineDTO.getStartPoint() + KEY_SPLIT + lineDTO.getEndPoint();
    }

    /**
     * Split on the separator: for 'A_B' the end is 'B' and the start is 'A'. With more separators,
     * as in 'A_1_B', only the outer pieces 'A' and 'B' are used.
     */
    public static String getEndNoByKey(String key){
        String[] items = key.split(KEY_SPLIT);
        return items[items.length - 1];

    }
    public static String getStartNoByKey(String key){
        return key.split(KEY_SPLIT)[0];
    }
}
