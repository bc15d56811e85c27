/*
 * Builds, per tenant, eleven pipe-network topology graphs for GIS analyses and keeps them in
 * static volatile fields that getTopology hands out by analysis type. initRegion drives the flow:
 * for each analysis it fetches lines and points through the remote clients, converts them into
 * WaterPipe and WaterPoint objects, and builds a forward or backward topology from them. Drainage
 * data goes through getLineAnalysisData, getLineList and getPointList, while supply data goes
 * through getSupplyAnalysisData. Because the graphs are static, every instance and caller shares
 * them, and each initRegion call replaces them all with the given tenant's graphs; before the
 * first call every lookup yields null.
 */
package com.valdanix.zhsw.znfx.service.gisanalysis.impl;

import cn.hutool.core.collection.CollUtil;

import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyPointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyPointDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.LineNetworkTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.PointCategoryEnum;
import com.valdanix.cloud.zhsw.jcss.enums.gisanalysis.GisAnalysisEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.ILineClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IPointFeignClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IWaterSupplyLineFeignClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IWaterSupplyPointFeignClient;
import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.IWaterPoint;
import com.valdanix.tool.waterpipe.PipeDirection;
import com.valdanix.tool.waterpipe.WaterType;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisData;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.vortex.tool.waterpipe.AbstractWaterPipelineTopology;
import org.vortex.tool.waterpipe.BackwardWaterPipelineTopology;
import org.vortex.tool.waterpipe.ForwardWaterPipelineTopology;

/**
 * @Description gis拓扑服务
 */
@Service
public class GisAnalyzeTopologyServiceImpl   {
    private static final Logger log = LoggerFactory.getLogger(GisAnalyzeTopologyServiceImpl.class);

    @Resource
    private ILineClient lineService;
    @Resource
    private IPointFeignClient pointService;
    @Resource
    private IWaterSupplyLineFeignClient waterSupplyLineService;
    @Resource
    private IWaterSupplyPointFeignClient waterSupplyPointService;


    /**
     * Each graph field stays null until initRegion assigns it, and volatile makes a newly assigned
     * graph visible to threads reading through getTopology. Nine of these fields hold backward
     * graphs; only CIRCLES and DESTINATION_ANALYSIS hold forward ones.
     */
    public static volatile BackwardWaterPipelineTopology INVERSE_SLOPE = null;//管道倒坡检测

    public static volatile BackwardWaterPipelineTopology LARGE_IN_SMALL = null;//检测大管入小管

    public static volatile BackwardWaterPipelineTopology DOWN_FLOW = null;//管道流向分析

    public static volatile ForwardWaterPipelineTopology CIRCLES = null;//局部回环检测

    /**
     * Built from drainage data with no analysis-specific pipe attributes, since getLineList has no
     * case for ISOLATE.
     */
    public static volatile BackwardWaterPipelineTopology ISOLATE = null;

    /**
     * Like ISOLATE, filled from drainage pipes and points carrying only the common attributes.
     */
    public static volatile BackwardWaterPipelineTopology CONTAMINATION_RANGE = null;

    public static volatile BackwardWaterPipelineTopology CONCAT_LINE = null;//拓扑连通性检测

    public static volatile BackwardWaterPipelineTopology CONCAT_SUPPLY = null;//管网供应连通性分析

    public static volatile ForwardWaterPipelineTopology DESTINATION_ANALYSIS = null;//下游用户分析

    public static volatile BackwardWaterPipelineTopology ASSOCIATED_FACILITY_ANALYSIS = null;//上游设施分析

    /**
     * Built from water supply data; unlike CONCAT_SUPPLY, its pipes carry diameters.
     */
    public static volatile BackwardWaterPipelineTopology BLOW_THE_TUBE = null;




    /**
     * Rebuilds all eleven graphs for tenantId one after another, with two remote fetches per
     * graph. If a step throws partway, the fields assigned earlier already hold this tenant's new
     * graphs and the later ones keep whatever they held before.
     */
    public void initRegion(String tenantId) {

        // 构建拓扑检测图，管道倒坡检测
        GisAnalysisData is = this.getLineAnalysisData(tenantId, GisAnalysisEnum.INVERSE_SLOPE);
        // Each graph is built in a local and assigned to its static field only once build() is done,
        // so getTopology never hands out a graph that is still being built.
        BackwardWaterPipelineTopology isTopology = new BackwardWaterPipelineTopology(is.getWaterPoints(), is.getWaterPipes());
        isTopology.build();
        INVERSE_SLOPE = isTopology;

        //检测大管入小管
        GisAnalysisData lis = this.getLineAnalysisData(tenantId, GisAnalysisEnum.LARGE_IN_SMALL);
        BackwardWaterPipelineTopology lisTopology = new BackwardWaterPipelineTopology(lis.getWaterPoints(), lis.getWaterPipes());
        lisTopology.build();
        LARGE_IN_SMALL = lisTopology;

        //管道流向分析
        GisAnalysisData df = this.getLineAnalysisData(tenantId, GisAnalysisEnum.DOWN_FLOW);
        BackwardWaterPipelineTopology dfTopology = new BackwardWaterPipelineTopology(df.getWaterPoints(), df.getWaterPipes());
        dfTopology.build();
        DOWN_FLOW = dfTopology;

        GisAnalysisData i = this.getLineAnalysisData(tenantId, GisAnalysisEnum.ISOLATE);
        BackwardWaterPipelineTopology iTopology = new BackwardWaterPipelineTopology(i.getWaterPoints(), i.getWaterPipes());
        iTopology.build();
        ISOLATE = iTopology;

        // 局部回环检测--顺向回环
        GisAnalysisData c = this.getLineAnalysisData(tenantId, GisAnalysisEnum.CIRCLES);
        // CIRCLES and DESTINATION_ANALYSIS are the only graphs built as forward topologies; every
        // other one here is backward.
        ForwardWaterPipelineTopology cTopology = new ForwardWaterPipelineTopology(c.getWaterPoints(), c.getWaterPipes());
        cTopology.build();
        CIRCLES = cTopology;

        GisAnalysisData cr = this.getLineAnalysisData(tenantId, GisAnalysisEnum.CONTAMINATION_RANGE);
        BackwardWaterPipelineTopology crTopology = new BackwardWaterPipelineTopology(cr.getWaterPoints(), cr.getWaterPipes());
        crTopology.build();
        CONTAMINATION_RANGE = crTopology;

        //拓扑连通性检测
        GisAnalysisData cl = this.getLineAnalysisData(tenantId, GisAnalysisEnum.CONCAT_LINE);
        BackwardWaterPipelineTopology clTopology = new BackwardWaterPipelineTopology(cl.getWaterPoints(), cl.getWaterPipes());
        clTopology.build();
        CONCAT_LINE = clTopology;

        //管网供应连通性分析
        GisAnalysisData cs = this.getSupplyAnalysisData(tenantId, GisAnalysisEnum.CONCAT_SUPPLY);
        BackwardWaterPipelineTopology csTopology = new BackwardWaterPipelineTopology(cs.getWaterPoints(), cs.getWaterPipes());
        csTopology.build();
        CONCAT_SUPPLY = csTopology;

        GisAnalysisData btt = this.getSupplyAnalysisData(tenantId, GisAnalysisEnum.BLOW_THE_TUBE);
        BackwardWaterPipelineTopology bttTopology = new BackwardWaterPipelineTopology(btt.getWaterPoints(), btt.getWaterPipes());
        bttTopology.build();
        BLOW_THE_TUBE = bttTopology;

        // 下游用户-顺向回环
        GisAnalysisData da = this.getLineAnalysisData(tenantId, GisAnalysisEnum.DESTINATION_ANALYSIS);
        ForwardWaterPipelineTopology daTopology = new ForwardWaterPipelineTopology(da.getWaterPoints(), da.getWaterPipes());
        daTopology.build();
        DESTINATION_ANALYSIS = daTopology;

        // 上游设施-背回环
        GisAnalysisData afa = this.getLineAnalysisData(tenantId, GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS);
        BackwardWaterPipelineTopology afaTopology = new BackwardWaterPipelineTopology(afa.getWaterPoints(), afa.getWaterPipes());
        afaTopology.build();
        ASSOCIATED_FACILITY_ANALYSIS = afaTopology;
    }



    /**
     * Instance entry point to the static lookup, for callers that hold the injected service bean.
     */
    public AbstractWaterPipelineTopology getOneTopology(GisAnalysisEnum gisAnalysisEnum) {
        return getTopology(gisAnalysisEnum);
    }

    /**
     * Maps an analysis type to its shared graph. It returns null when initRegion has not yet run,
     * and also for any enum value without a case here, such as POLLUTION_SOURCE.
     */
    public static AbstractWaterPipelineTopology getTopology(GisAnalysisEnum gisAnalysisEnum) {
        switch (gisAnalysisEnum) {
            case INVERSE_SLOPE: return INVERSE_SLOPE;
            case LARGE_IN_SMALL: return LARGE_IN_SMALL;
            case DOWN_FLOW: return DOWN_FLOW;
            case CIRCLES: return CIRCLES;
            case ISOLATE: return ISOLATE;
            case CONTAMINATION_RANGE: return CONTAMINATION_RANGE;
            case CONCAT_LINE: return CONCAT_LINE;
            case DESTINATION_ANALYSIS: return DESTINATION_ANALYSIS;
            case ASSOCIATED_FACILITY_ANALYSIS: return ASSOCIATED_FACILITY_ANALYSIS;
            case BLOW_THE_TUBE: return BLOW_THE_TUBE;
            case CONCAT_SUPPLY: return CONCAT_SUPPLY;
        }
        return null;
    }

    /**
     * Fetches drainage lines and points for the tenant and converts them with getLineList and
     * getPointList. Only DESTINATION_ANALYSIS and ASSOCIATED_FACILITY_ANALYSIS pass non-empty
     * filters (WS and HS network types, WSJ and HLJ point categories); every other analysis sends
     * empty filter lists.
     */
    public GisAnalysisData getLineAnalysisData(String tenantId, GisAnalysisEnum gisAnalysisEnum) {
        GisAnalysisData gisAnalysisData = new GisAnalysisData();
        List<Integer> lineNetworkType = Lists.newArrayList();
        List<Integer> pointCategory = Lists.newArrayList();
        if(gisAnalysisEnum == GisAnalysisEnum.DESTINATION_ANALYSIS || gisAnalysisEnum == GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS){
            //下游用户分析和上游设施分析只查询WS、HS类型管线及WSJ、HLJ类型管点
            lineNetworkType = Lists.newArrayList(Integer.valueOf(LineNetworkTypeEnum.WS.getKey()), Integer.valueOf(LineNetworkTypeEnum.HS.getKey()));
            pointCategory = Lists.newArrayList(Integer.valueOf(PointCategoryEnum.WSJ.getKey()), Integer.valueOf(PointCategoryEnum.HLJ.getKey()));
        }
        LineQueryDTO lineQueryDTO = new LineQueryDTO();
        lineQueryDTO.setTenantId(tenantId);
        lineQueryDTO.setNetworkTypeList(lineNetworkType);
        List<LineDTO> lines = lineService.sdkList(lineQueryDTO).getData();
        // An empty or null result is only logged; execution goes on to the conversion step
        // regardless.
        if(CollUtil.isEmpty(lines)){
            log.error("暂无排水管网数据");
        }
        PointQueryDTO pointQueryDTO = new PointQueryDTO();
        pointQueryDTO.setTenantId(tenantId);
        pointQueryDTO.setCategoryList(pointCategory);
        List<PointDTO> points = pointService.list(pointQueryDTO).getData();
        if(CollUtil.isEmpty(points)){
            log.error("暂无排水管点数据");
        }
        gisAnalysisData.setWaterPipes(this.getLineList(gisAnalysisEnum, lines));
        gisAnalysisData.setWaterPoints(this.getPointList(gisAnalysisEnum, points));
        return gisAnalysisData;
    }

    /**
     * Converts points to WaterPoint. A point's code becomes its No, the value that pipes refer to
     * through startNo and endNo, so points without a code are skipped.
     */
    private List<IWaterPoint> getPointList(GisAnalysisEnum gisAnalysisEnum, List<PointDTO> points) {
        List<IWaterPoint> waterPoints = Lists.newArrayList();
        for (PointDTO point : points) {
            if(Objects.isNull(point.getCode())){continue;}
            WaterPoint waterPoint = new WaterPoint();
            waterPoint.setAppend(point.getAppendant());
            waterPoint.setFacilityId(point.getFacilityId());
            waterPoint.setId(point.getId());
            waterPoint.setNo(point.getCode());
            // Category 1 maps to YS, 2 to WS, and any other value, for example 3, to YW.
            waterPoint.setWaterType(point.getCategory()==1 ? WaterType.YS : (point.getCategory()==2 ? WaterType.WS : WaterType.YW));
            waterPoint.setGroundElev(point.getGroundElevation());
            // Relation facility id and geometry are copied only for the two analyses that query
            // the filtered facility data.
            if(gisAnalysisEnum == GisAnalysisEnum.DESTINATION_ANALYSIS || gisAnalysisEnum == GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS){
                waterPoint.setRelationFacilityId(point.getRelationFacilityId());
                waterPoint.setGeometryInfo(point.getGeometryInfo());
            }
            waterPoints.add(waterPoint);
        }
        return waterPoints;
    }

    /**
     * Converts lines to WaterPipe, skipping any line without a flow direction or either endpoint,
     * so every pipe produced has both endpoint codes and a direction.
     */
    private List<IWaterPipe> getLineList(GisAnalysisEnum gisAnalysisEnum, List<LineDTO> lines) {
        List<IWaterPipe> waterPipes = Lists.newArrayList();
        for (LineDTO line : lines) {
            if(Objects.isNull(line.getFlowDirection()) || Objects.isNull(line.getStartPoint()) || Objects.isNull(line.getEndPoint())){continue;}
            WaterPipe waterPipe = new WaterPipe();
            waterPipe.setId(line.getId());
            switch (gisAnalysisEnum) {
                case INVERSE_SLOPE:
                    // The continue here applies to the enclosing for loop, so a line missing
                    // either elevation is dropped from the inverse-slope graph entirely rather
                    // than added without elevations.
                    if(Objects.isNull(line.getStartZ()) || Objects.isNull(line.getEndZ())){continue;}
                    waterPipe.setStartElev(line.getStartZ());
                    waterPipe.setEndElev(line.getEndZ());
                    break;
                case LARGE_IN_SMALL:
                    // In the same way, a line with no diameter is left out of the large-into-small
                    // graph.
                    if(Objects.isNull(line.getDs())){continue;}
                    waterPipe.setDiameter(line.getDs());
                    break;
                case DESTINATION_ANALYSIS:
                case ASSOCIATED_FACILITY_ANALYSIS:
                    waterPipe.setFacilityId(line.getFacilityId());
                    if(Objects.nonNull(line.getGeometryInfo())){
                        waterPipe.setGeometryInfo(line.getGeometryInfo());
                    }
                    break;
                default: break;
            }
            waterPipe.setLength(line.getLineLength());
            waterPipe.setStartNo(line.getStartPoint());
            waterPipe.setEndNo(line.getEndPoint());
            waterPipe.setCode(line.getCode());

            // Same mapping as for points: network type 1 gives YS, 2 gives WS, and anything else
            // gives YW.
            waterPipe.setWaterType(line.getNetworkType()==1 ? WaterType.YS : (line.getNetworkType()==2 ? WaterType.WS : WaterType.YW));
            // Flow direction 0 means FORWARD; every other value, for example 1, means BACK.
            waterPipe.setDirection(line.getFlowDirection()==0 ? PipeDirection.FORWARD : PipeDirection.BACK);
            waterPipes.add(waterPipe);
        }
        return waterPipes;
    }

    /**
     * Fetches water supply lines and points for the tenant with no type filters and converts them
     * inline. Unlike getLineList, pipes here get no length or water type, and points get a feature
     * value but no water type or facility ids.
     */
    public GisAnalysisData getSupplyAnalysisData(String tenantId, GisAnalysisEnum gisAnalysisEnum) {
        GisAnalysisData gisAnalysisData = new GisAnalysisData();
        List<IWaterPipe> waterPipes = Lists.newArrayList();
        WaterSupplyLineQueryDTO lineQueryDTO = new WaterSupplyLineQueryDTO();
        lineQueryDTO.setTenantId(tenantId);
        List<WaterSupplyLineDTO> lines = waterSupplyLineService.getList(lineQueryDTO).getData();
        if(CollUtil.isEmpty(lines)){
            log.error("暂无供水管网数据");
        }
        WaterSupplyPointQueryDTO pointQueryDTO = new WaterSupplyPointQueryDTO();
        pointQueryDTO.setTenantId(tenantId);
        List<WaterSupplyPointDTO> points = waterSupplyPointService.list(pointQueryDTO).getData();
        if(CollUtil.isEmpty(points)){
            log.error("暂无供水管点数据");
        }
        for (WaterSupplyLineDTO line : lines) {
            if(Objects.isNull(line.getFlowDirection()) || Objects.isNull(line.getStartPoint()) || Objects.isNull(line.getEndPoint())){continue;}
            WaterPipe waterPipe = new WaterPipe();
            waterPipe.setId(line.getId());
            switch (gisAnalysisEnum) {
                // Diameter is copied only for POLLUTION_SOURCE and BLOW_THE_TUBE, so CONCAT_SUPPLY
                // pipes carry none.
                case POLLUTION_SOURCE:
                case BLOW_THE_TUBE: waterPipe.setDiameter(line.getDs()); break;
                default: break;
            }
            waterPipe.setStartNo(line.getStartPoint());
            waterPipe.setEndNo(line.getEndPoint());
            waterPipe.setCode(line.getCode());
            waterPipe.setDirection(line.getFlowDirection()==0 ? PipeDirection.FORWARD : PipeDirection.BACK);
            waterPipes.add(waterPipe);
        }
        gisAnalysisData.setWaterPipes(waterPipes);

        List<IWaterPoint> waterPoints = Lists.newArrayList();
        for (WaterSupplyPointDTO point : points) {
            // Points without a code are dropped, as in getPointList, because pipes reference
            // points by that code.
            if(Objects.isNull(point.getCode())){continue;}
            WaterPoint waterPoint = new WaterPoint();
            waterPoint.setId(point.getId());
            waterPoint.setAppend(point.getAppend());
            waterPoint.setFeature(point.getFeature());
            waterPoint.setNo(point.getCode());
            waterPoint.setGroundElev(point.getGroundElevation());
            waterPoints.add(waterPoint);
        }
        gisAnalysisData.setWaterPoints(waterPoints);
        return gisAnalysisData;
    }
}
