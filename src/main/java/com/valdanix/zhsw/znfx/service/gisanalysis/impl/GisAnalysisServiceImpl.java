/*
 * Runs pipe-network analyses for one tenant and turns the results into response DTOs. Topology
 * methods get a prebuilt AbstractWaterPipelineTopology by GisAnalysisEnum. They then either run
 * PipelineErrorValidatorManager with a numeric error type, or walk the topology with an action
 * object whose collected fields are read afterwards. Line and point details come from the drainage
 * clients when lineType is 1 and from the water-supply clients otherwise. Monitoring devices are
 * found through IJcssService by dataJson keys. The sensor-series methods write typeCode,
 * facilityId and lineCode into the request before each helper reads them, so the order of those
 * calls matters.
 */
package com.valdanix.zhsw.znfx.service.gisanalysis.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.AxisSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorChartSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ljfljc.IdNameDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.AnalysisQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyPointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyPointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.LineAnalysisDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.PointAnalysisDTO;
import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.DeviceTypeEnum;
import com.valdanix.zhsw.gcgl.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.PointAppendantEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.PointCategoryEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.PumpStationSmallTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.gisanalysis.GisAnalysisEnum;
import com.valdanix.cloud.zhsw.jcss.enums.gisanalysis.PointLineTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.ILineClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IPointFeignClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IPumpStationFeignClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IWaterSupplyLineFeignClient;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IWaterSupplyPointFeignClient;
import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.MarkedWaterPipe;
import com.valdanix.tool.waterpipe.MarkedWaterPoint;
import com.valdanix.tool.waterpipe.PipeDirection;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.tool.waterpipe.WaterType;
import com.valdanix.tool.waterpipe.validator.PipelineError;
import com.valdanix.tool.waterpipe.validator.PipelineErrorType;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DirectionAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.IntelligentAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.InterSurfaceReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.LongitudinalSurfaceReqDTO;
import com.valdanix.zhsw.znfx.dto.response.NameValueDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.DirectionAnalysisDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ClosedLoopDataDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatAnalyseLineListDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ContaminationRangeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisData;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisStatisticDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InfiltrationDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InterSurfaceDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InterSurfaceLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LatLon;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LineCrossDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LineLongitudinalDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LongitudinalSurfaceDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.PointDeviceRelationDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.PointLongitudinalDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.RainHybridJunctionDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.RiskPoolingDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.SegmentLatLon;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;
import com.valdanix.zhsw.znfx.service.gisanalysis.GisAnalysisService;
import com.valdanix.zhsw.znfx.util.DoubleUtils;
import com.valdanix.zhsw.znfx.util.GisCheckUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.vortex.tool.waterpipe.AbstractWaterPipelineTopology;
import org.vortex.tool.waterpipe.PipelineErrorValidatorManager;

/**
 * @Description: 管网分析ServiceImpl
 */
@Service
@Validated
public class GisAnalysisServiceImpl implements GisAnalysisService {
    private static final Logger log = LoggerFactory.getLogger(GisAnalysisServiceImpl.class);

    /**
     * Drainage line client. It is chosen when a request's lineType is 1, and it is also the source
     * of full line lists, lookups by start point, and facility ids by line code.
     */
    @Resource
    private ILineClient lineService;
    /**
     * Drainage point client. It serves single point lookups by code or relation facility, full
     * point lists that are indexed by code or facility id, and facility ids by point code.
     */
    @Resource
    private IPointFeignClient pointService;
    /**
     * Water-supply line client, used in the lineType branches other than 1 and by the
     * pollution-source trace.
     */
    @Resource
    private IWaterSupplyLineFeignClient waterSupplyLineService;
    /**
     * Water-supply point client. Besides single lookups, it provides the full supply point list
     * that the pollution-source trace decorates with enterprise facilities.
     */
    @Resource
    private IWaterSupplyPointFeignClient waterSupplyPointService;

    /**
     * Queried with the WSBZ small type to find pump-station points, which bound the isolated-area
     * and contamination-range walks.
     */
    @Resource
    private IPumpStationFeignClient pumpStationService;

    /**
     * Facility search by type code, optionally narrowed by dataJson filters. Its results drive the
     * enterprise, sewage plant, rain-station and monitoring-device lookups in this class.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Resolves monitoring devices bound to facility ids. It also lists water-quality detectors for
     * the upstream-facility search.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Returns chart series for a set of facility ids, an opc code and a time range. Most callers
     * keep only the first series returned, while the rainfall code pools every series.
     */
    @Resource
    private IFactorHistoryService factorHistoryService;

    /**
     * Supplies the topology for each GisAnalysisEnum. For pollution-source tracing it also
     * supplies the supply analysis data that holds the plain pipe list.
     */
    @Resource
    private GisAnalyzeTopologyServiceImpl gisAnalyzeTopologyService;

    /**
     * Only read here, to serve cached statistics per tenant. This class does not write the entry.
     */
    @Resource
    private RedisTemplate<String, GisAnalysisDTO> redisTemplate;

    /**
     * Opc code sent to the history service with water-level queries for manhole level devices.
     */
    private static final String WATER_LEVEL = "qa005";

    /**
     * Opc code sent to the history service with flow queries for pipe flow devices.
     */
    private static final String WATER_FLOW = "qa004";

    /**
     * Opc code sent to the history service with queries for rainwater manhole DDL devices.
     */
    private static final String DDL = "qa003";

    /**
     * Opc code sent to the history service with rain-station queries, which feed the rainfall
     * series and dry-day detection.
     */
    private static final String RAIN = "qa002";

    /**
     * Lists inverse-slope pipes by running the validator with error type 1 over the INVERSE_SLOPE
     * topology. Each error whose payload is one WaterPipeline becomes an entry holding its
     * start_end code, water type name and length. When the validator reports nothing, an empty
     * list is returned rather than null.
     */
    @Override
    public List<InverseSlopeDTO> inverseSlopeAnalyse(String tenantId){
        List<InverseSlopeDTO> res = Lists.newArrayList();
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.INVERSE_SLOPE);
        // The manager is bound to the topology fetched just above. valid() then returns the
        // problems matching the error type built on the next line, as a possibly empty list.
        PipelineErrorValidatorManager manager = PipelineErrorValidatorManager.defaultManager(topology);
        List<PipelineError> errors = manager.valid(PipelineErrorType.builder().withType(1).build());
        if(CollUtil.isNotEmpty(errors)){
            for(PipelineError error : errors){
                if(Objects.isNull(error.getErrorData())){
                    continue;
                }
                // Only single-pipeline errors are reported. Other payload shapes are ignored.
                if(!(error.getErrorData() instanceof WaterPipeline)){
                    continue;
                }
                WaterPipeline errorData = (WaterPipeline) error.getErrorData();
                // The code is built as "startNo_endNo", matching the line code format used
                // elsewhere in this class.
                res.add(new InverseSlopeDTO(errorData.getPipe().getStartNo() + "_" + errorData.getPipe().getEndNo(),
                        errorData.getPipe().getWaterType().name(),errorData.getPipe().getLength()));
            }
        }


        return res;
    }

    /**
     * Builds a cross-section along the segment from (startX, startY) to (endX, endY). Each
     * requested line is intersected with that segment and enriched from the drainage or supply
     * services. The entries are sorted by distance from the section start and paired with the gaps
     * between neighbouring crossings.
     */
    @Override
    public InterSurfaceDTO crossSectionalAnalyse(InterSurfaceReqDTO interSurfaceReqDTO){
        List<InterSurfaceLineDTO> lineList=interSurfaceReqDTO.getInterSurfaceLines();
        // The request must contain at least one intersected line. An empty list fails the
        // assertion with the message shown.
        Assert.isTrue(!lineList.isEmpty(),"未识别相交管段");
        // getDistance later receives the start X and Y in the positions where it receives the
        // intersection's lon and lat. X is therefore treated as longitude and Y as latitude
        // throughout this method.
        SegmentLatLon segmentLatLonOne = new SegmentLatLon();
        segmentLatLonOne.setStartLatLon(new LatLon(interSurfaceReqDTO.getStartX(),interSurfaceReqDTO.getStartY()));
        segmentLatLonOne.setEndLatLon(new LatLon(interSurfaceReqDTO.getEndX(),interSurfaceReqDTO.getEndY()));
        InterSurfaceDTO interSurfaceDTO=new InterSurfaceDTO();
        //计算线的各个属性信息
        List<LineCrossDTO> lineCrossDTOList= Lists.newArrayList();
        //计算间距
        List<Double> spacings= Lists.newArrayList();
        for (InterSurfaceLineDTO dto:lineList){
            LineCrossDTO lineCrossDTO=new LineCrossDTO();
            SegmentLatLon segmentLatLonTwo = new SegmentLatLon();
            // Line coordinates arrive as strings. Double.parseDouble throws NumberFormatException
            // on non-numeric text and NullPointerException on null, and either exception fails the
            // whole request.
            segmentLatLonTwo.setStartLatLon(new LatLon(Double.parseDouble(dto.getSx()), Double.parseDouble(dto.getSy())));
            segmentLatLonTwo.setEndLatLon(new LatLon(Double.parseDouble(dto.getEx()), Double.parseDouble(dto.getEy())));
            //计算交点
            LatLon intersectPoint = GisCheckUtils.getIntersectPoint(segmentLatLonOne,segmentLatLonTwo);
            // Segments that do not actually intersect the section line are dropped, so they
            // contribute neither a line entry nor a spacing.
            if(Objects.isNull(intersectPoint))continue;
            // Distance is measured from the section line's start point, which is what orders the
            // lines along the cut.
            Double distance = GisCheckUtils.getDistance(interSurfaceReqDTO.getStartX(),interSurfaceReqDTO.getStartY(),intersectPoint.getLon(),intersectPoint.getLat());
            lineCrossDTO.setDistance(distance);
            LineAnalysisDTO line;
            // lineType 1 selects the drainage line and point services. Any other value uses the
            // water-supply services.
            if(dto.getLineType()==1){
                line = lineService.getAnalysisByCode(dto.getTenantId(), dto.getCode()).getData();
            }else{
                line = waterSupplyLineService.getAnalysisByCode(dto.getTenantId(), dto.getCode()).getData();
            }
            if(null!=line){
                lineCrossDTO.setCode(line.getCode());
                lineCrossDTO.setNetType(line.getNetworkType());
                lineCrossDTO.setLineLength(line.getLineLength());
                // Ground and bottom elevations come from the line's start point only. The end
                // point is not looked up for the cross-section.
                PointAnalysisDTO point;
                if(dto.getLineType()==1){
                    point = pointService.getAnalysisByCode(dto.getTenantId(), line.getStartPoint()).getData();
                }else{
                    // Supply lines always report net type 4 here, overriding the network type read
                    // from the line just above.
                    lineCrossDTO.setNetType(4);
                    point = waterSupplyPointService.getAnalysisByCode(dto.getTenantId(), line.getStartPoint()).getData();
                }
                if(null!=point){
                    lineCrossDTO.setGroundElevation(point.getGroundElevation());
                    lineCrossDTO.setBottomElevation(point.getBottomElevation());
                }
                // Depth, diameter, texture, road, organisation and info time are copied from the
                // line record whether or not its start point was found.
                lineCrossDTO.setStartDeep(line.getStartDeep());
                lineCrossDTO.setDs(line.getDs());
                lineCrossDTO.setLineTexture(line.getLineTexture());
                lineCrossDTO.setRoadId(line.getRoadId());
                lineCrossDTO.setRoadName(line.getRoadName());
                lineCrossDTO.setOrgId(line.getOrgId());
                lineCrossDTO.setOrgName(line.getOrgName());
                lineCrossDTO.setInfoTime(line.getInfoTime());
            }
            // A line whose details could not be loaded is still added, carrying only its distance.
            lineCrossDTOList.add(lineCrossDTO);
        }
        //按距离升序排序
        List<LineCrossDTO> collect = lineCrossDTOList.stream().sorted(Comparator.comparing(LineCrossDTO::getDistance)).collect(Collectors.toList());
        // The sorted list is both the response order and the input to the spacing loop. Stream
        // sorting is stable for ordered streams, so crossings at equal distance keep request order
        // and produce a gap of 0.
        interSurfaceDTO.setLines(collect);
        // Spacings are taken between neighbours after sorting by distance, so n crossed lines
        // produce n - 1 gaps. A single line produces none.
        for (int i = 1; i < collect.size(); i++){
            double v = collect.get(i).getDistance() - collect.get(i-1).getDistance();
            // The gap between neighbouring crossings is scaled by 1000 and rounded half-up to 2
            // decimals. For example, a distance difference of 0.012345 becomes 12.35.
            double v1 = BigDecimal.valueOf(v * 1000).setScale(2, RoundingMode.HALF_UP).doubleValue();
            spacings.add(v1);
        }
        // When fewer than two lines cross the section, an empty spacing list is set rather than
        // null.
        interSurfaceDTO.setSpacing(spacings);
        return interSurfaceDTO;
    }
    /**
     * Builds one longitudinal profile entry per line returned for the requested codes: line
     * attributes, both end points with their depths, and the horizontal run. Lines are fetched in
     * one batch call, but each end point needs its own lookup, so n lines cost 2n point calls.
     */
    @Override
    public List<LongitudinalSurfaceDTO> longitudinalSectionAnalyse(LongitudinalSurfaceReqDTO req) {
        List<LongitudinalSurfaceDTO> res = Lists.newArrayList();
        String tenantId = req.getTenantId();
        AnalysisQueryDTO queryDTO = new AnalysisQueryDTO();
        queryDTO.setTenantId(tenantId);
        queryDTO.setCodes(req.getCodes());
        List<LineAnalysisDTO> lines;
        // lineType 1 reads drainage lines, and any other value reads water-supply lines. The same
        // choice is repeated for the end points below.
        if(req.getLineType() == 1){
            lines = lineService.getAnalysisByCodes(queryDTO).getData();
        }else{
            lines = waterSupplyLineService.getAnalysisByCodes(queryDTO).getData();
        }

        // The output follows the order of the batch result, not the order of the codes in the
        // request.
        for(LineAnalysisDTO basic : lines){
            LongitudinalSurfaceDTO l = new LongitudinalSurfaceDTO();
            LineLongitudinalDTO line = new LineLongitudinalDTO();
            PointLongitudinalDTO start = new PointLongitudinalDTO();
            PointLongitudinalDTO end = new PointLongitudinalDTO();

            line.setCode(basic.getCode());
            line.setLineLength(basic.getLineLength());
            line.setDs(basic.getDs());
            line.setLineTexture(basic.getLineTexture());
            // netType is kept as the line reports it. Unlike the cross-section, supply lines get
            // no override here.
            line.setNetType(basic.getNetworkType());

            PointAnalysisDTO startPoint;
            PointAnalysisDTO endPoint;
            if(req.getLineType() == 1){
                startPoint = pointService.getAnalysisByCode(tenantId, basic.getStartPoint()).getData();
                endPoint = pointService.getAnalysisByCode(tenantId, basic.getEndPoint()).getData();
            }else{
                startPoint = waterSupplyPointService.getAnalysisByCode(tenantId, basic.getStartPoint()).getData();
                endPoint = waterSupplyPointService.getAnalysisByCode(tenantId, basic.getEndPoint()).getData();
            }

            // A point that is not found leaves its PointLongitudinalDTO empty. Its depth then
            // stays null, and the horizontal run below is not computed.
            if(null != startPoint){
                setPointDeep(start, startPoint);
            }
            if(null != endPoint){
                setPointDeep(end, endPoint);
            }

            //计算底象高
            Double startDeep=start.getDeep();
            Double endDeep=end.getDeep();
            Double lineLength=line.getLineLength();
            // The run is only computed when both end depths and the length are known. Otherwise
            // space is left unset.
            if(Objects.nonNull(startDeep)&&Objects.nonNull(endDeep)&&Objects.nonNull(lineLength)){
                // Horizontal run of the line by Pythagoras, with the length as the hypotenuse and
                // the depth difference as the rise. For example, length 10 with depths 3.5 and 9.5
                // gives sqrt(100 - 36) = 8. A depth difference larger than the length yields NaN.
                double sqrt = Math.sqrt((Math.pow(lineLength, 2) - Math.pow(Math.abs(startDeep - endDeep), 2)));
                line.setSpace(sqrt);
            }

            l.setLine(line);
            l.setStartPoint(start);
            l.setEndPoint(end);
            res.add(l);
        }
        return res;
    }

    /**
     * Lists large-into-small joints by running the validator with error type 2 over the
     * LARGE_IN_SMALL topology. Each qualifying error becomes one entry with both codes, both water
     * type names and the two lengths combined.
     */
    @Override
    public List<LargeToSmallDTO> largeTube(GisAnalysisReqDTO req) {
        List<LargeToSmallDTO> res = Lists.newArrayList();
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.LARGE_IN_SMALL);
        PipelineErrorValidatorManager manager = PipelineErrorValidatorManager.defaultManager(topology);

        List<PipelineError> errors = manager.valid(PipelineErrorType.builder().withType(2).build());
        if(CollUtil.isNotEmpty(errors)){
            for(PipelineError error : errors) {
                // Payloads of any other shape are skipped without notice. The get(0) and get(1)
                // calls below rely on the list holding at least two pipelines.
                if (error.getErrorData() instanceof List) {
                    // Entries of this error type carry a two-element list: the larger upstream
                    // pipe first, the smaller downstream pipe second.
                    WaterPipeline parent = ((List<WaterPipeline>) error.getErrorData()).get(0);
                    WaterPipeline pipeline = ((List<WaterPipeline>) error.getErrorData()).get(1);
                    LargeToSmallDTO largeToSmallDTO = new LargeToSmallDTO();
                    largeToSmallDTO.setLargeCode(parent.getPipe().getStartNo() + "_" + parent.getPipe().getEndNo());
                    largeToSmallDTO.setSmallCode(pipeline.getPipe().getStartNo() + "_" + pipeline.getPipe().getEndNo());
                    largeToSmallDTO.setLargeType(parent.getPipe().getWaterType().name());
                    largeToSmallDTO.setSmallType(pipeline.getPipe().getWaterType().name());
                    // The reported length is the sum of both pipes.
                    largeToSmallDTO.setLength(parent.getPipe().getLength() + pipeline.getPipe().getLength());
                    res.add(largeToSmallDTO);
                }
            }
        }
        return res;
    }

    /**
     * Reports abnormal downstream flow from the DOWN_FLOW topology, using validator error type 4.
     * The results are split into junction points and child lines, and both lists are set on the
     * response even when empty.
     */
    @Override
    public AbnormalFlowDTO abnormalFlow(GisAnalysisReqDTO req) {
        AbnormalFlowDTO res = new AbnormalFlowDTO();
        List<InverseSlopeDTO> points = Lists.newArrayList();
        List<InverseSlopeDTO> lines = Lists.newArrayList();

        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.DOWN_FLOW);
        PipelineErrorValidatorManager manager = PipelineErrorValidatorManager.defaultManager(topology);
        List<PipelineError> errors = manager.valid(PipelineErrorType.builder().withType(4).build());
        if(CollUtil.isNotEmpty(errors)){
            for(PipelineError error : errors){
                if(Objects.isNull(error.getErrorData())){
                    continue;
                }
                if(!(error.getErrorData() instanceof WaterPipeline)){
                    continue;
                }
                WaterPipeline errorData = (WaterPipeline) error.getErrorData();
                // Only errors with downstream children are reported. The shared end point is
                // listed once, and each child pipe is listed as a line.
                if(CollUtil.isNotEmpty(errorData.getChildren())){
                    points.add(new InverseSlopeDTO(errorData.getPipe().getEndNo(),errorData.getPipe().getWaterType().name(),errorData.getPipe().getLength()));
                    for(WaterPipeline waterPipeline : errorData.getChildren()){
                        // Every child is given the parent pipe's length, not its own.
                        lines.add(new InverseSlopeDTO(waterPipeline.getPipe().getStartNo() + "_" + waterPipeline.getPipe().getEndNo(),waterPipeline.getPipe().getWaterType().name(),errorData.getPipe().getLength()));
                    }
                }
            }
        }
        res.setLines(lines);
        res.setPoints(points);
        return res;
    }

    /**
     * Finds groups of pipes that drain toward pipelines not starting at a pump station or sewage
     * plant. Pump-station and plant points are gathered first as excluded codes. Each remaining
     * pipeline of the ISOLATE topology then seeds a backward walk, and the pipes that walk
     * collects form one group.
     */
    @Override
    public List<List<ConcatAnalyseLineListDto>> isolatedArea(GisAnalysisReqDTO req) {
        /* 收集泵站、污水厂对应的管点 */
        List<String> pointCodes = Lists.newArrayList();
        PumpStationQueryDTO pumpStationQueryDTO = new PumpStationQueryDTO();
        pumpStationQueryDTO.setTenantId(req.getTenantId());
        // Only pump stations of the WSBZ small type are queried, so stations of other types do not
        // exclude their points.
        pumpStationQueryDTO.setSmallType(PumpStationSmallTypeEnum.WSBZ.getKey());
        List<PumpStationDTO> pumpStationList = pumpStationService.analysisList(pumpStationQueryDTO).getData();
        if(CollUtil.isNotEmpty(pumpStationList)){
            // Only pump stations that have both a point id and related facility info contribute a
            // point code.
            List<FacilityDTO> facilityDTOList = pumpStationList.stream().filter(a -> StrUtil.isNotEmpty((a.getPointId())) && Objects.nonNull(a.getRelationFacilityInfo())).map(PumpStationDTO::getRelationFacilityInfo).collect(Collectors.toList());
            if(CollUtil.isNotEmpty(facilityDTOList)){
                // The related facility's code is the value compared with topology point numbers
                // further down.
                pointCodes.addAll(facilityDTOList.stream().map(FacilityDTO::getCode).collect(Collectors.toList()));
            }
        }

        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        Collection<FacilityDTO> plants = iJcssService.getList(req.getTenantId(), facilitySearchDTO);
        if(CollUtil.isNotEmpty(plants)){
            //污水厂设备
            for(FacilityDTO facilityDTO : plants){
                Map<String, Object> dataJson = facilityDTO.getDataJson();
                // The sewage plant's point is read from the "pointName" entry of its data JSON.
                Object relationFacilityCode = dataJson.get("pointName");
                if(Objects.nonNull(relationFacilityCode)){
                    pointCodes.add(relationFacilityCode.toString());
                }
            }

        }

        // One inner list per seed that collected pipes. Seeds whose walk found nothing add no
        // empty group.
        List<List<ConcatAnalyseLineListDto>> res = Lists.newArrayList();

        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.ISOLATE);
        List<WaterPipeline> pipelines = topology.getPipelines();
        for(WaterPipeline pipeline : pipelines){
            // Pipelines that start at a pump-station or sewage-plant point are not treated as
            // seeds for an isolated area.
            WaterPoint waterPoint = (WaterPoint) pipeline.getStartPoint().get();
            // pointCodes is a List, so each check is a linear scan. Codes listed by both a station
            // and a plant do not change the outcome.
            if(pointCodes.contains(waterPoint.getNo())){
                continue;
            }
            // A new action per seed keeps one seed's pipe set from leaking into the next seed's
            // group.
            IsolateAreaAction isolateAreaAction = new IsolateAreaAction();
            // The backward walk collects every pipe upstream of this pipeline. Each non-empty set
            // becomes one group, so areas can overlap between seeds.
            topology.travelingBackward(pipeline, isolateAreaAction);
            Set<WaterPipe> pipes = isolateAreaAction.pipes;
            if(CollUtil.isNotEmpty(pipes)){
                List<ConcatAnalyseLineListDto> list = Lists.newArrayList();
                for(WaterPipe pipe : pipes){
                    ConcatAnalyseLineListDto concatAnalyseLineListDto = new ConcatAnalyseLineListDto();
                    // Entries carry the pipe code, the water type name and the length, which is
                    // the shape the statistics code later splits by type.
                    concatAnalyseLineListDto.setCode(pipe.getCode());
                    concatAnalyseLineListDto.setNetType(pipe.getWaterType().name());
                    concatAnalyseLineListDto.setLength(pipe.getLength());
                    list.add(concatAnalyseLineListDto);
                }
                res.add(list);
            }
        }
        return res;
    }

    /**
     * Reports each ring found in the CIRCLES topology, numbered from 1, together with the drainage
     * lines that form its edges. The line catalogue is loaded once per call and indexed by code,
     * so each edge costs one map lookup.
     */
    @Override
    public List<ClosedLoopDataDto> ringPipeNetwork(GisAnalysisReqDTO req) {
        List<ClosedLoopDataDto> res = Lists.newArrayList();
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.CIRCLES);
        List<List<String>> circles = topology.getCircles();
        if(CollUtil.isNotEmpty(circles)){
            // 管线模型查询
            LineQueryDTO queryDTO = new LineQueryDTO();
            queryDTO.setTenantId(req.getTenantId());
            // Lines with a null code are dropped first. Collectors.toMap then throws
            // IllegalStateException if two remaining lines share a code.
            Map<String, LineDTO> collect = lineService.sdkList(queryDTO).getData()
                    .stream()
                    .filter(t->Objects.nonNull(t.getCode()))
                    .collect(Collectors.toMap(LineDTO::getCode, Function.identity()));
            // The number advances for every ring, including rings for which no edge matched a
            // line.
            int no = 1;
            for(List<String> circle : circles){
                ClosedLoopDataDto closedLoopDataDto = new ClosedLoopDataDto();
                closedLoopDataDto.setCount(circle.size());
                closedLoopDataDto.setNo(no ++);
                List<ConcatAnalyseLineListDto> data = Lists.newArrayList();
                for(int i = 0; i < circle.size(); i ++){
                    // Ring edges are formed by consecutive nodes, with a modulo wrap-around. For
                    // example, nodes [A, B, C] give the edges A_B, B_C and C_A.
                    String s = circle.get(i) + "_" + circle.get((i+1) % circle.size());
                    String e = circle.get((i+1) % circle.size()) + "_" + circle.get(i);
                    LineDTO line = collect.get(s);
                    // Line codes are keyed as "start_end", so both orientations of an edge are
                    // tried. An edge matching neither is left out of the ring's data, while count
                    // still reports the node count.
                    if(Objects.isNull(line) && Objects.isNull((line = collect.get(e)))){
                        continue;
                    }
                    ConcatAnalyseLineListDto concatAnalyseLineListDto = new ConcatAnalyseLineListDto();
                    concatAnalyseLineListDto.setCode(line.getCode());
                    concatAnalyseLineListDto.setFlowDirection(line.getFlowDirection());
                    concatAnalyseLineListDto.setLength(line.getLineLength());
                    // Network type 1 maps to YS and 2 to WS. Every other value, including those
                    // not listed, is reported as YW.
                    concatAnalyseLineListDto.setNetType(line.getNetworkType() == 1? WaterType.YS.name() :
                            line.getNetworkType()==2? WaterType.WS.name() : WaterType.YW.name());
                    data.add(concatAnalyseLineListDto);
                }
                closedLoopDataDto.setData(data);
                res.add(closedLoopDataDto);
            }
        }
        return res;
    }

    /**
     * Lists network-access enterprises upstream of a supply line's outflow point. Enterprises are
     * attached to supply points through their relationFacilityTypeId and grouped by point code.
     * They are then collected at the outflow point and at each point reached by walking pipes
     * against the flow.
     */
    @Override
    public List<IdNameDTO> pollutionSourceAnalysis(GisAnalysisReqDTO req) {
        // 结果集
        GisAnalysisData analysisData = gisAnalyzeTopologyService.getSupplyAnalysisData(req.getTenantId(), GisAnalysisEnum.POLLUTION_SOURCE);
        // 查询线
        LineAnalysisDTO analysisByCode = waterSupplyLineService.getAnalysisByCode(req.getTenantId(), req.getLineCode()).getData();
        // 管线不存在判断
        Assert.isTrue(Objects.nonNull(analysisByCode), "供水管道不存在");
        // A line without a flow direction cannot be traced. The request therefore fails here with
        // the message shown instead of assuming a direction.
        Assert.isTrue(Objects.nonNull(analysisByCode.getFlowDirection()),"该供水管道无流向");

        // A flowDirection of 0 means water leaves through the start point, so the trace begins
        // there. Any other value starts from the end point.
        String point = analysisByCode.getFlowDirection() == 0? analysisByCode.getStartPoint() : analysisByCode.getEndPoint();


        // Visited points of the upstream walk, shared by every level of the recursion.
        List<String> pathPoints = Lists.newArrayList();

        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.NETWORK_ACCESS_ENTERPRISE.name());
        // 入网企业信息
        Collection<FacilityDTO> list = iJcssService.getList(req.getTenantId(), facilitySearchDTO);
        // Enterprises are keyed by the facility id held in relationFacilityTypeId. A later
        // enterprise with the same id replaces an earlier one.
        Map<String, FacilityDTO> facilityMap = new HashMap<>(1);
        // Enterprises without dataJson, or without a relationFacilityTypeId entry in it, are left
        // out of the map.
        for(FacilityDTO facilityDTO : list){
            Map<String, Object> dataJson = facilityDTO.getDataJson();
            if(Objects.nonNull(dataJson)){
                Object relationFacilityTypeId = dataJson.get("relationFacilityTypeId");
                if(Objects.nonNull(relationFacilityTypeId)){
                   facilityMap.put(relationFacilityTypeId.toString(), facilityDTO);
                }
            }
        }
        WaterSupplyPointQueryDTO pointQueryDTO = new WaterSupplyPointQueryDTO();
        pointQueryDTO.setTenantId(req.getTenantId());
        List<WaterSupplyPointDTO> waterSupplyPoints = waterSupplyPointService.list(pointQueryDTO).getData();
        // The supply point DTOs returned by the service are modified in place, by attaching the
        // matching enterprise facility.
        for(WaterSupplyPointDTO waterSupplyPoint : waterSupplyPoints){
            if(facilityMap.containsKey(waterSupplyPoint.getFacilityId())){
               waterSupplyPoint.setFacilityDTO(facilityMap.get(waterSupplyPoint.getFacilityId()));
            }
        }

        // 按管点编码归集入网企业信息
        Map<String, List<FacilityDTO>> enterpriseMap = waterSupplyPoints.stream()
                .filter(t->Objects.nonNull(t.getFacilityDTO()))
                .collect(Collectors.groupingBy(WaterSupplyPointDTO::getCode, Collectors.mapping(WaterSupplyPointDTO::getFacilityDTO, Collectors.toList())));
        // Each entry carries the enterprise code in extend and its name in name. Duplicates are
        // kept.
        List<IdNameDTO> enterpriseList  = Lists.newArrayList();

        // Enterprises attached to the starting point itself are listed before the upstream walk
        // adds the rest.
        if(enterpriseMap.containsKey(point)){
            for(FacilityDTO s : enterpriseMap.get(point)){
                IdNameDTO idNameDTO = new IdNameDTO();
                idNameDTO.setExtend(s.getCode());
                idNameDTO.setName(s.getName());
                enterpriseList.add(idNameDTO);
            }
        }

        // analysisData.getWaterPipes() is the pipe list that the upstream walk filters again at
        // each point.
        collectUpstreamEnterprises(analysisData.getWaterPipes(), point, enterpriseList, pathPoints, enterpriseMap);
        return enterpriseList;
    }

    /**
     * Walks upstream from pointUniqueCode through pipes that flow into it and collects enterprises
     * at each upstream point. The same enterprise can be added more than once when several pipes
     * reach its point.
     */
    private void collectUpstreamEnterprises(List<IWaterPipe> lines,
                     String pointUniqueCode,
                     List<IdNameDTO> enterpriseList,
                     List<String> pathPoints,
                     Map<String, List<FacilityDTO>> enterpriseMap){
        // The point is recorded before recursing, so a loop in the network does not recurse
        // forever.
        pathPoints.add(pointUniqueCode);

        // A pipe feeds this point when it flows forward and ends here, or flows back and starts
        // here.
        List<IWaterPipe> result = lines.stream().filter(x ->
                x.getDirection() == PipeDirection.FORWARD && x.getEndNo().equals(pointUniqueCode)
                        || x.getDirection() == PipeDirection.BACK && x.getStartNo().equals(pointUniqueCode)
        ).collect(Collectors.toList());
        // No pipe flows into this point, so it is a source and the branch ends here.
        if(result.isEmpty()){
            return;
        }

        // Pipes are handled in the order the filter returned them, and each one is fully explored
        // upstream before the next. The walk is therefore depth-first.
        for(IWaterPipe dto : result){
            // The upstream end of the pipe is its start when it flows forward, and its end
            // otherwise.
            String point = PipeDirection.FORWARD == dto.getDirection() ? dto.getStartNo() : dto.getEndNo();
            // Enterprises at the upstream point are added before recursing. Along one branch, the
            // list reads from nearest to farthest.
            if(enterpriseMap.containsKey(point)){
                for(FacilityDTO s : enterpriseMap.get(point)){
                    IdNameDTO idNameDTO = new IdNameDTO();
                    idNameDTO.setExtend(s.getCode());
                    idNameDTO.setName(s.getName());
                    enterpriseList.add(idNameDTO);
                }
            }

            // Only unvisited points are expanded. Enterprises at an already visited point can
            // still be added again via another pipe.
            if(!pathPoints.contains(point)){
                // Each recursive call scans the full pipe list again, so the cost grows with the
                // number of pipes times the number of points visited.
                collectUpstreamEnterprises(lines, point, enterpriseList, pathPoints, enterpriseMap);
            }
        }
    }

    /**
     * Collects points and lines upstream of a point, stopping at pump stations, and then looks up
     * monitoring devices on the facilities behind them. The walk uses the CONTAMINATION_RANGE
     * topology, and facility ids come from the drainage point and line services by code.
     */
    @Override
    public ContaminationRangeDTO contaminationRange(GisAnalysisReqDTO req) {
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.CONTAMINATION_RANGE);
        List<WaterPipeline> byPipeEndNo = topology.getByPipeEndNo(req.getPointCode());
        // Returns null, not an empty result, when nothing flows into the requested point or when
        // no pump stations exist.
        if(CollUtil.isEmpty(byPipeEndNo)){
            return null;
        }

        // Starts empty and stays empty when no station has both a point id and facility info. In
        // that case the walk is not bounded by any station.
        List<String> pumpPointCodes = Lists.newArrayList();
        PumpStationQueryDTO pumpStationQueryDTO = new PumpStationQueryDTO();
        pumpStationQueryDTO.setTenantId(req.getTenantId());
        pumpStationQueryDTO.setSmallType(PumpStationSmallTypeEnum.WSBZ.getKey());
        List<PumpStationDTO> pumpStationList = pumpStationService.analysisList(pumpStationQueryDTO).getData();
        if(CollUtil.isEmpty(pumpStationList)){
            return null;
        }

        List<FacilityDTO> facilityDTOList = pumpStationList.stream().filter(a -> StrUtil.isNotEmpty((a.getPointId())) && Objects.nonNull(a.getRelationFacilityInfo())).map(PumpStationDTO::getRelationFacilityInfo).collect(Collectors.toList());
        if(CollUtil.isNotEmpty(facilityDTOList)){
            // The list is replaced by the facility codes, so the removal on the next line works on
            // a fresh mutable list.
            pumpPointCodes = facilityDTOList.stream().map(FacilityDTO::getCode).collect(Collectors.toList());
            // The start point is removed from the pump list, so the walk is not cut off at the
            // point being analysed when it is itself a pump station.
            pumpPointCodes.remove(req.getPointCode());
        }

        ContaminationRangeDTO dto = new ContaminationRangeDTO();
        List<String> pointCodes = Lists.newArrayList();
        List<String> lineCodes = Lists.newArrayList();


        // Fills pointCodes and lineCodes in place. pointCodes can hold repeats, and they are
        // passed to the facility-id query unchanged.
        getFilterPipeLine(byPipeEndNo, pointCodes, lineCodes, pumpPointCodes);

        Set<String> facilityIds = Sets.newHashSet();
        AnalysisQueryDTO pointQueryDTO = new AnalysisQueryDTO();
        pointQueryDTO.setTenantId(req.getTenantId());
        pointQueryDTO.setCodes(pointCodes);

        AnalysisQueryDTO lineQueryDTO = new AnalysisQueryDTO();
        lineQueryDTO.setTenantId(req.getTenantId());
        lineQueryDTO.setCodes(lineCodes);

        // Facility ids from points and from lines are merged into a set, so a shared id is queried
        // for devices once.
        facilityIds.addAll(pointService.getFacilityIdByCode(pointQueryDTO).getData());
        facilityIds.addAll(lineService.getFacilityIdByCode(lineQueryDTO).getData());
        DeviceMonitorBindQueryDTO queryDTO = new DeviceMonitorBindQueryDTO();
        queryDTO.setObjectIds(facilityIds);
        // The device lookup uses the merged facility ids. The response carries the devices
        // alongside the raw point and line code lists.
        List<DeviceMonitorBindDTO> deviceList = deviceEntityService.getDeviceListByMonitorTypeCodes(req.getTenantId(), queryDTO);
        dto.setDeviceList(deviceList);
        dto.setPointIds(pointCodes);
        dto.setLineIds(lineCodes);
        return dto;
    }

    /**
     * Finds the points and lines on paths between a start point and an end point. Both points must
     * exist in the service chosen by lineType. The search runs backward from pipes ending at the
     * end point and keeps only pipes whose upstream chain reaches the start. Returns null when no
     * pipe ends at the end point or no path is found.
     */
    @Override
    public List<ConcatLineDTO> concatAnalysis(GisAnalysisReqDTO req) {
        AbstractWaterPipelineTopology topology;

        // lineType 1 checks drainage points and uses the CONCAT_LINE topology. Other values check
        // supply points and use CONCAT_SUPPLY. The looked-up points serve only as existence
        // checks.
        if(req.getLineType() == 1){
            PointAnalysisDTO analysisByCode = pointService.getAnalysisByCode(req.getTenantId(), req.getPointStartCode()).getData();
            Assert.isTrue(Objects.nonNull(analysisByCode), "起点不存在");

            PointAnalysisDTO analysisByCode1 = pointService.getAnalysisByCode(req.getTenantId(), req.getPointEndCode()).getData();
            Assert.isTrue(Objects.nonNull(analysisByCode1), "终点不存在");
            topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.CONCAT_LINE);
        }else{
            // 给水
            PointAnalysisDTO analysisByCode = waterSupplyPointService.getAnalysisByCode(req.getTenantId(), req.getPointStartCode()).getData();
            Assert.isTrue(Objects.nonNull(analysisByCode), "起点不存在");

            PointAnalysisDTO analysisByCode1 = waterSupplyPointService.getAnalysisByCode(req.getTenantId(), req.getPointEndCode()).getData();
            Assert.isTrue(Objects.nonNull(analysisByCode1), "终点不存在");
            topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.CONCAT_SUPPLY);
        }



        // The path is searched backward, from the pipes that end at the destination point.
        List<WaterPipeline> byPipeEndNo = topology.getByPipeEndNo(req.getPointEndCode());
        // Returns null rather than an empty list. concatAnalysisWithFacility passes that null
        // straight through to its caller.
        if(CollUtil.isEmpty(byPipeEndNo)){
            return null;
        }

        List<MarkedWaterPipe> lineCodes = Lists.newArrayList();
        Set<MarkedWaterPoint> pointCodes = new HashSet<>();

        // pathLines is shared by all seed pipes, so a pipe explored from one seed is not walked
        // again from the next. Its earlier outcome is read back from lineCodes.
        Set<MarkedWaterPipe> pathLines = new HashSet<>();
        // 查找终点流向起点路径
        for (WaterPipeline pathLine : byPipeEndNo) {
            getFilterPipeLineBack(pathLine, lineCodes, pointCodes, req.getPointStartCode(), pathLines);
        }

        // 只保留到达起点的路径上的管线，为空则起点不通终点
        if(CollUtil.isEmpty(lineCodes)){
            return null;
        }

        // A fresh list is passed in, filled with points first and then lines, and returned.
        return getConcatLineRes(req, lineCodes, pointCodes, Lists.newArrayList());
    }

    /**
     * Converts the marked points and pipes into ConcatLineDTO rows tagged with the request's
     * lineType and a POINT or LINE category. The rows are appended to the supplied list, which is
     * then returned.
     */
    private List<ConcatLineDTO> getConcatLineRes(GisAnalysisReqDTO req, List<MarkedWaterPipe> lineCodes, Set<MarkedWaterPoint> pointCodes, List<ConcatLineDTO> concatLineDTOList){
        // Points are emitted before lines. Points come from a HashSet, so their order is not
        // fixed.
        for(MarkedWaterPoint pointCode : pointCodes){
            ConcatLineDTO concatLineDTO = new ConcatLineDTO();
            concatLineDTO.setCode(pointCode.getNo());
            concatLineDTO.setLineType(req.getLineType());
            concatLineDTO.setCategory(PointLineTypeEnum.POINT.getValue());
            concatLineDTOList.add(concatLineDTO);
        }
        for(MarkedWaterPipe lineCode : lineCodes){
            ConcatLineDTO concatLineDTO = new ConcatLineDTO();
            // Each marked pipe is unwrapped and cast to WaterPipe to read its line code.
            WaterPipe iWaterPipe = (WaterPipe) lineCode.get();
            concatLineDTO.setCode(iWaterPipe.getCode());
            concatLineDTO.setLineType(req.getLineType());
            concatLineDTO.setCategory(PointLineTypeEnum.LINE.getValue());
            concatLineDTOList.add(concatLineDTO);
        }
        return concatLineDTOList;
    }

    /**
     * Lists the points reached upstream and downstream of a supply point in the BLOW_THE_TUBE
     * topology, with their ds where present. The point must exist in the supply service. Returns
     * null when no pipe ends at the point or when the walks collect no points.
     */
    @Override
    public List<ConcatAnalyseLineListDto> detonationPointAnalysis(GisAnalysisReqDTO req) {
        List<ConcatAnalyseLineListDto> res = Lists.newArrayList();
        PointAnalysisDTO analysisByCode = waterSupplyPointService.getAnalysisByCode(req.getTenantId(), req.getPointCode()).getData();
        Assert.isTrue(Objects.nonNull(analysisByCode), "供水管点不存在");

        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.BLOW_THE_TUBE);
        List<WaterPipeline> byPipeEndNo = topology.getByPipeEndNo(req.getPointCode());
        // Only pipes ending at the point seed the walks. A point that only starts pipes therefore
        // returns null, even though pipes leave it downstream.
        if(CollUtil.isEmpty(byPipeEndNo)){
            return null;
        }

        // One action is shared by both walks, so points found upstream and downstream accumulate
        // into the same collection.
        DetonationPointAction detonationPointAction = new DetonationPointAction();
        for(WaterPipeline waterPipeline : byPipeEndNo){
            topology.travelingBackward(waterPipeline, detonationPointAction);
        }
        for(WaterPipeline waterPipeline : byPipeEndNo){
            topology.travelingForward(waterPipeline, detonationPointAction);
        }

        if(CollUtil.isEmpty(detonationPointAction.waterPoints)){
            return null;
        }

        for(WaterPoint waterPoint : detonationPointAction.waterPoints){
            ConcatAnalyseLineListDto dto = new ConcatAnalyseLineListDto();
            dto.setCode(waterPoint.getNo());
            // ds is returned as text. Points without ds leave the field null.
            if(Objects.nonNull(waterPoint.getDs())){
                dto.setDs(waterPoint.getDs().toString());
            }
            res.add(dto);
        }
        return res;
    }

    /**
     * Lists the points and pipes reachable from a drainage point, either downstream only or in
     * both directions. It then adds road names from the full drainage point and line catalogues.
     */
    @Override
    public List<DirectionAnalysisDTO> directionAnalysis(DirectionAnalysisReqDTO req){
        String pointCode = null;
        // The point is resolved from the facility id first, then the point code, then a line's
        // start point. Only the first non-blank input is used.
        if(StrUtil.isNotBlank(req.getPointId())){
            FacilityDTO facilityDTO = iJcssService.get(req.getTenantId(), req.getPointId());
            Assert.isTrue(Objects.nonNull(facilityDTO), "该设施关联的窨井不存在,窨井 id:" + req.getPointId());
            pointCode = facilityDTO.getCode();
        }else if(StrUtil.isNotBlank(req.getPointCode())){
            PointAnalysisDTO analysisByCode = pointService.getAnalysisByCode(req.getTenantId(), req.getPointCode()).getData();
            Assert.isTrue(Objects.nonNull(analysisByCode), "污水管点不存在, code:" + req.getPointCode());
            pointCode = analysisByCode.getCode();
        }else if(StrUtil.isNotBlank(req.getLineCode())){
            // 污水管线
            LineAnalysisDTO analysisByCode = lineService.getAnalysisByCode(req.getTenantId(), req.getLineCode()).getData();
            Assert.isTrue(Objects.nonNull(analysisByCode), "污水管线不存在, code:" + req.getLineCode());
            pointCode = analysisByCode.getStartPoint();
        }

        // This assertion fails when none of the three inputs is given, or when the resolved
        // facility, point or line carries no code.
        Assert.isTrue(Objects.nonNull(pointCode), "设施暂未关联管点,无法分析!");

        List<DirectionAnalysisDTO> res = Lists.newArrayList();
        DestinationPointAction destinationPointAction = new DestinationPointAction();
        // Type 1 follows only downstream pipes from the point. Any other value walks both upstream
        // and downstream through the associated-facility topology.
        if(req.getAnalysisType() == 1){
            /**
             * 去向分析
             * 获取管点下游数据，只保留 管点，管线
            */
            AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.DESTINATION_ANALYSIS);
            // Only pipes starting at the point seed the downstream walk. A point with no outgoing
            // pipe returns null.
            List<WaterPipeline> byPipeStartNo = topology.getByPipeStartNo(pointCode);
            if(CollUtil.isEmpty(byPipeStartNo)){
                return null;
            }
            for(WaterPipeline waterPipeline : byPipeStartNo){
                topology.travelingForward(waterPipeline, destinationPointAction);
            }
        }else{
            /**
             * 关联设施分析
             * 找出与其相邻关联的设施
             */
            AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS);
            // The seeds are the pipes ending at the point, and they are walked both ways. A point
            // with no incoming pipe returns null, even if pipes leave it.
            List<WaterPipeline> byPipeEndNo = topology.getByPipeEndNo(pointCode);
            if(CollUtil.isEmpty(byPipeEndNo)){
                return null;
            }

            for(WaterPipeline waterPipeline : byPipeEndNo){
                topology.travelingBackward(waterPipeline, destinationPointAction);
            }
            for(WaterPipeline waterPipeline : byPipeEndNo){
                topology.travelingForward(waterPipeline, destinationPointAction);
            }
        }
        // Both catalogues are loaded in full once the walk has finished, and are used only for
        // road-name lookups.
        PointQueryDTO pointQueryDTO = new PointQueryDTO();
        pointQueryDTO.setTenantId(req.getTenantId());
        // toMap throws IllegalStateException on duplicate point or line codes.
        Map<String, PointDTO> pMap = pointService.list(pointQueryDTO).getData().stream().filter(e -> StringUtils.hasText(e.getCode())).collect(Collectors.toMap(PointDTO::getCode, Function.identity()));

        LineQueryDTO lineQueryDTO = new LineQueryDTO();
        lineQueryDTO.setTenantId(req.getTenantId());
        Map<String, LineDTO> lMap = lineService.sdkList(lineQueryDTO).getData().stream().filter(e -> StringUtils.hasText(e.getCode())).collect(Collectors.toMap(LineDTO::getCode, Function.identity()));
        // res is filled in place. It stays empty when the walk collected no points.
        dealPointAndLineData(res, destinationPointAction, pMap, lMap);
        return res;
    }

    /**
     * Flattens the action's collected points and pipes into DirectionAnalysisDTO rows. Each point
     * row is followed by rows for the collected pipes that start at that point. Road names are
     * copied from the catalogue maps when the code is present there.
     */
    private void dealPointAndLineData(List<DirectionAnalysisDTO> res, DestinationPointAction destinationPointAction, Map<String, PointDTO> pMap, Map<String, LineDTO> lMap) {
        List<WaterPipe> waterPipeList = destinationPointAction.waterPipes;

        // Starts as an empty map, so the lookup further down also works when no pipes were
        // collected.
        Map<String, List<WaterPipe>> waterPipeMap = Maps.newConcurrentMap();
        if(CollUtil.isNotEmpty(waterPipeList)){
            // Pipes are grouped by start point, so each point in the result is followed by the
            // pipes that leave it.
            waterPipeMap = waterPipeList.stream().filter(waterPipe -> StrUtil.isNotEmpty(waterPipe.getStartNo())).collect(Collectors.groupingBy(WaterPipe::getStartNo, Collectors.toList()));
        }

        if(CollUtil.isEmpty(destinationPointAction.waterPoints)){
            return;
        }
        for(WaterPoint waterPoint : destinationPointAction.waterPoints){
            DirectionAnalysisDTO dto = new DirectionAnalysisDTO();
            dto.setRelationFacilityId(waterPoint.getRelationFacilityId());
            dto.setFacilityId(waterPoint.getFacilityId());
            dto.setCode(waterPoint.getNo());
            dto.setName(waterPoint.getNo());
            dto.setAppend(waterPoint.getAppend());
            if(Objects.nonNull(dto.getAppend())){
                // A point whose append value matches no PointAppendantEnum keeps no append name.
                PointAppendantEnum pointAppendantEnum = IBaseEnum.fromValue2(PointAppendantEnum.class, dto.getAppend());
                if(Objects.nonNull(pointAppendantEnum)){
                    dto.setAppendName(pointAppendantEnum.getValue());
                }
            }
            // Point rows get the POINT facility type, and pipe rows get LINE.
            dto.setFacilityType(FacilityTypeEnum.POINT.getKey());
            dto.setFacilityTypeName(FacilityTypeEnum.POINT.getValue());
            dto.setGeometryInfo(waterPoint.getGeometryInfo());
            if(CollUtil.isNotEmpty(pMap) && pMap.containsKey(waterPoint.getNo())){
                dto.setRoadName(pMap.get(waterPoint.getNo()).getRoadName());
            }

            res.add(dto);
            // A collected pipe whose start point was not collected produces no row at all.
            List<WaterPipe> pipes = waterPipeMap.get(waterPoint.getNo());
            if(CollUtil.isNotEmpty(pipes)){
                for(WaterPipe pipe : pipes){
                    DirectionAnalysisDTO pipeDto = new DirectionAnalysisDTO();
                    pipeDto.setFacilityId(pipe.getFacilityId());
                    pipeDto.setCode(pipe.getCode());
                    pipeDto.setName(pipe.getCode());
                    pipeDto.setGeometryInfo(pipe.getGeometryInfo());
                    // A flow direction of 0 means FORWARD. Anything else is reported as 1.
                    pipeDto.setFlowDirection(pipe.getDirection() == PipeDirection.FORWARD? 0 : 1);
                    pipeDto.setWaterType(pipe.getWaterType());
                    pipeDto.setFacilityType(FacilityTypeEnum.LINE.getKey());
                    pipeDto.setFacilityTypeName(FacilityTypeEnum.LINE.getValue());
                    if(CollUtil.isNotEmpty(lMap) && lMap.containsKey(pipe.getCode())){
                        pipeDto.setRoadName(lMap.get(pipe.getCode()).getRoadName());
                    }
                    res.add(pipeDto);
                }
            }
        }
    }

    /**
     * Assembles an infiltration view for a drainage point over a request window given as
     * yyyy-MM-dd HH:mm:ss text. It holds measured series, dry-day average curves for comparison,
     * rainfall and an hourly time axis. WSJ points get flow and water level, and YSJ points get
     * DDL and water level. Other types get only rainfall and the axis.
     */
    @Override
    public InfiltrationDTO infiltration(IntelligentAnalysisReqDTO req) throws ParseException {
        InfiltrationDTO dto = new InfiltrationDTO();
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // ChronoUnit.HOURS counts whole hours and truncates any remainder. For example, 10:30 to
        // 12:10 gives 1, so the change-law curves hold exactly that many hourly points. An end
        // before the start gives a negative count and empty curves.
        long hours = LocalDateTime.parse(req.getStartTime(), dateTimeFormatter).until(LocalDateTime.parse(req.getEndTime(), dateTimeFormatter), ChronoUnit.HOURS);
        // The dry-day reference window is always the 30 days before now, independent of the
        // requested start and end times.
        Date date = new Date();
        Date ss = DateUtils.addDays(date, -30);
        Date ee = date;
        // Rainfall over the last 30 days is written to dto as a side effect. The returned dry days
        // decide whether the change-law curves are built.
        List<String> dryDays = getDryDays(req, dto, dateTimeFormatter, ss, ee);

        // The point is read before the type check because both branches need its facility id.
        PointDTO point = pointService.getByCode(req.getPointCode(), req.getTenantId()).getData();
        if(req.getType().equals(PointCategoryEnum.WSJ.getKey())){
            // Flow is looked up only when at least one line starts at the point.
            List<LineDTO> lines = lineService.getByStartPoint(req.getTenantId(), req.getPointCode()).getData();
            if(CollUtil.isNotEmpty(lines)){
                setFlowList(req, dto, dateTimeFormatter, hours, ss, ee, dryDays, lines);
            }
            req.setFacilityId(point.getFacilityId());
            // Manhole level devices are matched by their dataJson pointId against the point's
            // facility id.
            req.setTypeCode(FacilityTypeEnum.SEWAGE_MANHOLE_WATER_LEVEL.name().toLowerCase());
            Collection<FacilityDTO> levelList = getFacilityByPoint(req);
            if(CollUtil.isNotEmpty(levelList)) {
                Set<String> facilityIds = levelList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
                MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
                sdkDto.setFacilityIds(facilityIds);
                //水位 qa005
                sdkDto.setOpcCode(WATER_LEVEL);
                // The same window text is parsed again into java.util.Date, because eCharts takes
                // Date bounds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date st = sdf.parse(req.getStartTime());
                Date et = sdf.parse(req.getEndTime());
                //查询水位
                List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), st, et, sdkDto);
                if (CollUtil.isNotEmpty(dataList)){
                    List<NameValueDTO> valueDTOList = new ArrayList<>();
                    // Only the first series returned is used, even if several level devices
                    // matched.
                    dataList.get(0).getValues().forEach(a->{
                        NameValueDTO nameValueDTO = new NameValueDTO();
                        nameValueDTO.setTime(DateUtil.parseLocalDateTime(a.getX()));
                        nameValueDTO.setValue(a.getY());
                        valueDTOList.add(nameValueDTO);
                    });
                    // distinct removes repeated samples that have an equal time and value.
                    dto.setWaterLevel(valueDTOList.stream().distinct().collect(Collectors.toList()));
                }
            }
        }
        // setLevelList does not set facilityId. It relies on setDdlList having already written the
        // point's facility id into req, so these two calls must stay in this order.
        if(req.getType().equals(PointCategoryEnum.YSJ.getKey())){
            setDdlList(req, dto, dateTimeFormatter, hours, ss, ee, dryDays, point);
            setLevelList(req, dto, dateTimeFormatter, hours, ss, ee, dryDays);
        }
        LocalDateTime st = LocalDateTime.parse(req.getStartTime(), dateTimeFormatter);
        LocalDateTime et = LocalDateTime.parse(req.getEndTime(), dateTimeFormatter);
        // The day span is counted between calendar dates, so the whole-day calendar is built from
        // the dates alone, ignoring times. For example, start on day 40 and end on day 42 gives
        // day = 2.
        int day = (int) ChronoUnit.DAYS.between(st.toLocalDate(), et.toLocalDate());
        // Midnight of the start date anchors the axis. With this pattern the parsed time has no
        // fraction of a second, so the result is exactly 00:00:00.
        LocalDateTime sLocalTime = st.withHour(0).withMinute(0).withSecond(0);
        List<NameValueDTO> timeList = new ArrayList<>();
        // Builds 24 hourly slots for each calendar day from midnight of the start date. For
        // example, a span of 2 gives (2 + 1) × 24 = 72 entries, even when the request covers only
        // part of those days.
        for (int i = 0; i < day + 1; i++) {
            for (int j = 0; j < 24; j++) {
                NameValueDTO valueDTO = new NameValueDTO();
                valueDTO.setTime(sLocalTime.plusDays(i).plusHours(j));
                timeList.add(valueDTO);
            }
        }
        dto.setTimeList(timeList);
        return dto;
    }


    /**
     * Loads flow for the first line leaving the point: the measured series over the request window
     * and, when dry days exist, an hourly dry-day average across that window. It overwrites
     * facilityId, typeCode and lineCode on req, and the caller replaces facilityId and typeCode
     * afterwards for the level lookup.
     */
    private void setFlowList(IntelligentAnalysisReqDTO req, InfiltrationDTO dto, DateTimeFormatter dateTimeFormatter, long hours, Date ss, Date ee, List<String> dryDays, List<LineDTO> lines
    ) throws ParseException {
        // Only the first line leaving the point is used to find a flow device.
        req.setFacilityId(lines.get(0).getFacilityId());
        req.setTypeCode(FacilityTypeEnum.SEWAGE_PIPE_WATER_FLOW.name().toLowerCase());
        req.setLineCode(lines.get(0).getCode());
        // Flow devices are matched by their dataJson lineId against the line's facility id.
        Collection<FacilityDTO> flowList = getFacilityByLine(req);
        if(CollUtil.isNotEmpty(flowList)){
            Set<String> facilityIds = flowList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            //流量qa004
            sdkDto.setOpcCode(WATER_FLOW);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date st = sdf.parse(req.getStartTime());
            Date et = sdf.parse(req.getEndTime());
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), st, et, sdkDto);
            if(CollUtil.isNotEmpty(dataList)) {
                List<NameValueDTO> valueDTOList = new ArrayList<>();
                dataList.get(0).getValues().forEach(a -> {
                    NameValueDTO waterFlow = new NameValueDTO();
                    waterFlow.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    waterFlow.setValue(a.getY());
                    valueDTOList.add(waterFlow);
                });
                dto.setWaterFlow(valueDTOList.stream().distinct().collect(Collectors.toList()));
            }
            if(CollUtil.isNotEmpty(dryDays)){
                /*
                流量
                 */
                //查询 近30天流量变化规律
                List<FactorChartSdkDTO> dataList1 = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
                if (CollUtil.isNotEmpty(dataList1)){
                    List<NameValueDTO> dtos = new ArrayList<>();
                    // Samples are indexed by their X text, so the hourly lookups below are map
                    // hits instead of list scans.
                    Map<String, List<AxisSdkDTO>> collect = dataList1.get(0).getValues().stream().collect(Collectors.groupingBy(AxisSdkDTO::getX));
                    for (int i = 0; i < hours; i++) {
                        NameValueDTO valueDTO = new NameValueDTO();
                        // Each curve point is stamped with the request start plus i hours, while
                        // its value is averaged from clock hour i % 24 of the dry days.
                        valueDTO.setTime(LocalDateTime.parse(req.getStartTime(), dateTimeFormatter).plusHours(i));
                        Double sum  = 0D;
                        for (String dryDay:dryDays) {
                            // The hour offset i is folded onto a single day with i % 24, so every
                            // hour of a multi-day window maps to the same clock hour on each dry
                            // day. For example, i = 26 is matched against 02:00 of every dry day.
                            LocalDateTime dateTime = LocalDate.parse(dryDay, DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay().withHour(i % 24).withMinute(0).withSecond(0);
                            // The lookup key is the shared "yyyy-MM-dd HH:mm:ss" format. It only
                            // hits when the history service reports X in exactly that text form,
                            // to the second.
                            List<AxisSdkDTO> realData = collect.get(dateTimeFormatter.format(dateTime));
                            if(CollUtil.isNotEmpty(realData)){
                                if(StrUtil.isNotEmpty(realData.get(0).getY())){
                                    sum=sum+Double.parseDouble(realData.get(0).getY());
                                }
                            }
                        }
                        // The divisor is the number of dry days, not the number of days that had
                        // data, so a missing hour counts as zero. For example, 1.2 + 0.9 with one
                        // day missing over 3 dry days gives 2.1 / 3 = 0.700.
                        valueDTO.setValue(DoubleUtils.fixStringNumber(sum / dryDays.size(),3));
                        dtos.add(valueDTO);
                    }
                    dto.setFlowChangeLaw(dtos);
                }
            }
        }
    }

    /**
     * YSJ counterpart of setFlowList, for DDL devices on the manhole itself. It sets typeCode and
     * facilityId on req, loads the measured series, and builds the hourly dry-day average in the
     * same way.
     */
    private void setDdlList(IntelligentAnalysisReqDTO req, InfiltrationDTO dto, DateTimeFormatter dateTimeFormatter, long hours, Date ss, Date ee, List<String> dryDays, PointDTO point

    ) throws ParseException {
        req.setTypeCode(FacilityTypeEnum.RAINWATER_MANHOLE_DDL.name().toLowerCase());
        req.setFacilityId(point.getFacilityId());
        /*
        带电量
         */
        Collection<FacilityDTO> ddlList = getFacilityByPoint(req);
        if(CollUtil.isNotEmpty(ddlList)){
            Set<String> facilityIds = ddlList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            sdkDto.setOpcCode(DDL);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date st = sdf.parse(req.getStartTime());
            Date et = sdf.parse(req.getEndTime());
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), st, et, sdkDto);
            if (CollUtil.isNotEmpty(dataList)){
                List<NameValueDTO> ddl = new ArrayList<>();
                dataList.get(0).getValues().forEach(a->{
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    nameValueDTO.setValue(a.getY());
                    ddl.add(nameValueDTO);
                });
                dto.setDdl(ddl.stream().distinct().collect(Collectors.toList()));
            }
            if(CollUtil.isNotEmpty(dryDays)){
                //查询非雨期 30天的平均带电量
                List<FactorChartSdkDTO> dataList1 = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
                if (CollUtil.isNotEmpty(dataList1)){
                    List<NameValueDTO> dtos = new ArrayList<>();
                    Map<String, List<AxisSdkDTO>> collect = dataList1.get(0).getValues().stream().collect(Collectors.groupingBy(AxisSdkDTO::getX));
                    for (int i = 0; i < hours; i++) {
                        NameValueDTO valueDTO = new NameValueDTO();
                        valueDTO.setTime(LocalDateTime.parse(req.getStartTime(), dateTimeFormatter).plusHours(i));
                        Double sum  = 0D;
                        for (String dryDay:dryDays) {
                            // Same folding as the flow curve: hour i of the request window is
                            // compared with hour i % 24 of every dry day.
                            LocalDateTime dateTime = LocalDate.parse(dryDay, DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay().withHour(i % 24).withMinute(0).withSecond(0);
                            List<AxisSdkDTO> realData = collect.get(dateTimeFormatter.format(dateTime));
                            if(CollUtil.isNotEmpty(realData)){
                                if(StrUtil.isNotEmpty(realData.get(0).getY())){
                                    sum=sum+Double.parseDouble(realData.get(0).getY());
                                }
                            }
                        }
                        // Averaged over all dry days, with missing samples contributing 0, and
                        // rounded to 3 places.
                        valueDTO.setValue(DoubleUtils.fixStringNumber(sum / dryDays.size(),3));
                        dtos.add(valueDTO);
                    }
                    dto.setDdlChangeLaw(dtos);
                }
            }
        }
    }

    /**
     * Loads rainwater manhole water level and its hourly dry-day average by the same procedure. It
     * sets only typeCode, so req must already carry the point's facility id when this runs.
     */
    private void setLevelList(IntelligentAnalysisReqDTO req, InfiltrationDTO dto, DateTimeFormatter dateTimeFormatter, long hours, Date ss, Date ee, List<String> dryDays

    ) throws ParseException {
        req.setTypeCode(FacilityTypeEnum.RAINWATER_MANHOLE_WATER_LEVEL.name().toLowerCase());
        Collection<FacilityDTO> levelList = getFacilityByPoint(req);
        if(CollUtil.isNotEmpty(levelList)){
            Set<String> facilityIds = levelList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            sdkDto.setOpcCode(WATER_LEVEL);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date st = sdf.parse(req.getStartTime());
            Date et = sdf.parse(req.getEndTime());
            //查询水位
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), st, et, sdkDto);
            if (CollUtil.isNotEmpty(dataList)){
                List<NameValueDTO> valueDTOList = new ArrayList<>();
                dataList.get(0).getValues().forEach(a->{
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    nameValueDTO.setValue(a.getY());
                    valueDTOList.add(nameValueDTO);
                });
                dto.setWaterLevel(valueDTOList.stream().distinct().collect(Collectors.toList()));
            }
            if(CollUtil.isNotEmpty(dryDays)){
                //查询非雨期 30天的平均水位
                List<FactorChartSdkDTO> dataList1 = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
                if (CollUtil.isNotEmpty(dataList1)){
                    List<NameValueDTO> dtos = new ArrayList<>();
                    Map<String, List<AxisSdkDTO>> collect = dataList1.get(0).getValues().stream().collect(Collectors.groupingBy(AxisSdkDTO::getX));
                    for (int i = 0; i < hours; i++) {
                        NameValueDTO valueDTO = new NameValueDTO();
                        valueDTO.setTime(LocalDateTime.parse(req.getStartTime(), dateTimeFormatter).plusHours(i));
                        Double sum  = 0D;
                        for (String dryDay:dryDays) {
                            // Same folding as the flow curve: hour i of the request window is
                            // compared with hour i % 24 of every dry day.
                            LocalDateTime dateTime = LocalDate.parse(dryDay, DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay().withHour(i % 24).withMinute(0).withSecond(0);
                            List<AxisSdkDTO> realData = collect.get(dateTimeFormatter.format(dateTime));
                            if(CollUtil.isNotEmpty(realData)){
                                if(StrUtil.isNotEmpty(realData.get(0).getY())){
                                    sum=sum+Double.parseDouble(realData.get(0).getY());
                                }
                            }
                        }
                        // Averaged over all dry days, with missing samples contributing 0, and
                        // rounded to 3 places.
                        valueDTO.setValue(DoubleUtils.fixStringNumber(sum / dryDays.size(),3));
                        dtos.add(valueDTO);
                    }
                    dto.setLevelChangeLaw(dtos);
                }
            }
        }
    }

    /**
     * Returns the days in the 30-day window whose pooled rainfall stays below 1, as yyyy-MM-dd
     * strings, and stores the per-timestamp rainfall series on dto. With no rain station, both
     * stay empty. With stations but no readings, all 30 days count as dry.
     */
    private List<String> getDryDays(IntelligentAnalysisReqDTO req, InfiltrationDTO dto, DateTimeFormatter dateTimeFormatter, Date ss, Date ee) {
        List<String> dryDays = new ArrayList<>();

        /*
        降雨量
         */
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        // Rain stations are searched by the lower-cased type code with no dataJson filter, so
        // every station of the tenant contributes.
        searchDTO.setTypeCode(FacilityTypeEnum.RAIN_STATION.name().toLowerCase());
        Collection<FacilityDTO> rainList = iJcssService.getList(req.getTenantId(), searchDTO);
        // With no rain station, dryDays stays empty, and every change-law calculation that depends
        // on it is skipped.
        if(CollUtil.isNotEmpty(rainList)) {
            Set<String> facilityIds = rainList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            sdkDto.setOpcCode(RAIN);
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
            List<NameValueDTO> rainCapacity = new ArrayList<>();
            if(CollUtil.isNotEmpty(dataList)) {
                List<AxisSdkDTO> values = Lists.newArrayList();
                dataList.forEach(e -> values.addAll(e.getValues()));
                // Readings from all rain stations are pooled and grouped by their timestamp text,
                // so each timestamp gets one averaged value across stations.
                Map<String, List<AxisSdkDTO>> dataMap = values.stream().collect(Collectors.groupingBy(AxisSdkDTO::getX));
                for (Map.Entry<String, List<AxisSdkDTO>> entry : dataMap.entrySet()) {
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setTime(DateUtil.parseLocalDateTime(entry.getKey()));
                    // Null Y values are dropped before averaging. If every value at a timestamp is
                    // null, the average falls back to 0.0.
                    nameValueDTO.setValue(String.valueOf(entry.getValue().stream().filter(t->t.getY()!=null).mapToDouble(e -> Double.parseDouble(e.getY())).average().orElse(0.00)));
                    rainCapacity.add(nameValueDTO);
                }
                dto.setRainCapacity(rainCapacity.stream().distinct().collect(Collectors.toList()));
            }
            SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
            // Looks at the 30 calendar days ss+1 through ss+30, so the day of ss itself is
            // excluded and today is included.
            for (int i = 0; i < 30; i++) {
                // ss lies 30 days before now, so i + 1 walks from 29 days ago up to today. For
                // example, when now is the 31st of a 31-day month, the days checked are the 2nd
                // through the 31st.
                Date date = DateUtils.addDays(ss, i + 1);
                String format = df.format(date);
                // Matches readings to a day by checking whether the formatted timestamp contains
                // the "yyyy-MM-dd" text, so every reading of that day is summed.
                double sum = rainCapacity.stream().filter(e -> e.getTime().format(dateTimeFormatter).contains(format)).mapToDouble(e -> Double.parseDouble(e.getValue())).sum();
                // A day whose summed rainfall is below 1 counts as dry. A day with no rain
                // readings at all sums to 0 and is also treated as dry.
                if(sum < 1){
                    dryDays.add(format);
                }
            }
        }
        return dryDays;
    }

    /**
     * Builds pooling-risk series for a drainage point: flow and speed on its first outgoing line,
     * manhole fill rate from water level, and an hourly time axis. The type must be given. YSJ
     * uses rainwater device types and WSJ uses sewage ones, while any other type yields only the
     * axis.
     */
    @Override
    public RiskPoolingDTO riskPooling(IntelligentAnalysisReqDTO req) throws ParseException {
        RiskPoolingDTO dto = new RiskPoolingDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Assert.isTrue(null != req.getType(),"窨井类别为空");

        PointDTO point = pointService.getByCode(req.getPointCode(), req.getTenantId()).getData();
        List<LineDTO> lines = lineService.getByStartPoint(req.getTenantId(), req.getPointCode()).getData();
        // The ground elevation, first line ds, startZ and burial depth are fed into the fill-rate
        // calculation. ds and startZ stay 0D when the point has no outgoing line.
        Double z = point.getGroundElevation();
        Double deep = null;
        Double ds = 0D;
        Double startZ = 0D;
        // deep stays null when no line leaves the point. In that case ds and startZ stay 0D, and
        // setFull skips the formula that reads deep.
        if(req.getType().equals(PointCategoryEnum.YSJ.getKey())){
            if(CollUtil.isNotEmpty(lines)){
                ds = lines.get(0).getDs();
                startZ = lines.get(0).getStartZ();
                deep = lines.get(0).getStartDeep();
                /*
                流量
                 */
                //查询 设备
                req.setFacilityId(lines.get(0).getFacilityId());
                // setFlow finds flow devices through the facility id written into req just before
                // this call.
                setFlow(req,dto,sdf,lines,ds,FacilityTypeEnum.RAINWATER_PIPE_WATER_FLOW);
            }
            /*
            水位
             */
            req.setFacilityId(point.getFacilityId());
            // facilityId is switched to the point before the level lookup, because level devices
            // are attached to the manhole, not the line.
            setFull(req,dto,sdf,z,deep,ds,startZ,FacilityTypeEnum.RAINWATER_MANHOLE_WATER_LEVEL);
        }

        // The two type checks are independent ifs. A type that matches neither leaves every series
        // on dto unset.
        if(req.getType().equals(PointCategoryEnum.WSJ.getKey())){
            if(CollUtil.isNotEmpty(lines)){
                ds = lines.get(0).getDs();
                startZ = lines.get(0).getStartZ();
                deep = lines.get(0).getStartDeep();
                /*
                流量
                 */
                //查询 设备
                req.setFacilityId(lines.get(0).getFacilityId());
                setFlow(req,dto,sdf,lines,ds,FacilityTypeEnum.SEWAGE_PIPE_WATER_FLOW);
            }
            /*
            水位
             */
            req.setFacilityId(point.getFacilityId());
            setFull(req,dto,sdf,z,deep,ds,startZ,FacilityTypeEnum.SEWAGE_MANHOLE_WATER_LEVEL);
        }
        //构建时间
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime st = LocalDateTime.parse(req.getStartTime(), dateTimeFormatter);
        LocalDateTime et = LocalDateTime.parse(req.getEndTime(), dateTimeFormatter);
        // Same calendar-day span and hourly calendar as in infiltration, starting at midnight of
        // the start date.
        int day=(int) ChronoUnit.DAYS.between(st.toLocalDate(), et.toLocalDate());
        LocalDateTime sLocalTime = st.withHour(0).withMinute(0).withSecond(0);
        List<NameValueDTO> timeList = new ArrayList<>();
        for (int i = 0; i < day + 1; i++) {
            for (int j = 0; j < 24 ; j++) {
                NameValueDTO valueDTO = new NameValueDTO();
                valueDTO.setTime(sLocalTime.plusDays(i).plusHours(j));
                timeList.add(valueDTO);
            }
        }
        dto.setTimeList(timeList);
        return dto;
    }

    /**
     * Loads flow for the first line and derives a speed series by dividing each flow value by ds.
     * For example, flow 0.6 with ds 300 gives 0.002. With ds 0D no speed points are produced, but
     * an empty list is still set.
     */
    private void setFlow(IntelligentAnalysisReqDTO req, RiskPoolingDTO dto, SimpleDateFormat sdf, List<LineDTO> lines, Double ds, FacilityTypeEnum flowFacilityType

    ) throws ParseException {
        req.setTypeCode(flowFacilityType.name().toLowerCase());
        req.setLineCode(lines.get(0).getCode());
        // Flow devices are matched by lineId against the facility id that the caller wrote into
        // req.
        Collection<FacilityDTO> flowList = getFacilityByLine(req);
        if(CollUtil.isNotEmpty(flowList)){
            Set<String> facilityIds = flowList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            //流量qa004
            sdkDto.setOpcCode(WATER_FLOW);
            Date ss = sdf.parse(req.getStartTime());
            Date ee = sdf.parse(req.getEndTime());
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
            if(CollUtil.isNotEmpty(dataList)) {
                List<NameValueDTO> valueDTOList = new ArrayList<>();
                List<NameValueDTO> speedList = new ArrayList<>();
                dataList.get(0).getValues().forEach(a -> {
                    NameValueDTO waterFlow = new NameValueDTO();
                    waterFlow.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    waterFlow.setValue(a.getY());
                    valueDTOList.add(waterFlow);
                    //流速
                    if(ds!=0D){
                        NameValueDTO waterSpeed = new NameValueDTO();
                        waterSpeed.setTime(DateUtil.parseLocalDateTime(a.getX()));
                        // A sample whose Y is not numeric makes Double.parseDouble throw
                        // NumberFormatException, which aborts the whole forEach.
                        waterSpeed.setValue(String.valueOf(Double.parseDouble(a.getY())/ds));
                        speedList.add(waterSpeed);
                    }
                });
                dto.setWaterFlow(valueDTOList.stream().distinct().collect(Collectors.toList()));
                dto.setWaterSpeed(speedList.stream().distinct().collect(Collectors.toList()));
            }
        }
    }

    /**
     * Loads manhole water level and turns each sample into a fill-rate percentage from ground
     * elevation z, line start depth deep, line diameter ds and line start level startZ. For
     * example, z 10, deep 2, level 0.5, startZ 8.2 and ds 600 give (10 - 2 + 0.5 - 8.2) × 100 /
     * 0.6 = 50.
     */
    private void setFull(IntelligentAnalysisReqDTO req, RiskPoolingDTO dto, SimpleDateFormat sdf, Double z, Double deep, Double ds, Double startZ, FacilityTypeEnum levelFacilityType

    ) throws ParseException {
        req.setTypeCode(levelFacilityType.name().toLowerCase());
        Collection<FacilityDTO> levelList = getFacilityByPoint(req);
        if(CollUtil.isNotEmpty(levelList)){
            Set<String> facilityIds = levelList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            //水位qa005
            sdkDto.setOpcCode(WATER_LEVEL);
            Date ss = sdf.parse(req.getStartTime());
            Date ee = sdf.parse(req.getEndTime());
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
            // The fill rate divides by ds and subtracts startZ. When either is still 0D (no
            // outgoing line was found), the whole series is skipped instead of being filled with
            // meaningless values.
            if(CollUtil.isNotEmpty(dataList)&&ds!=0D&&startZ!=0D) {
                List<NameValueDTO> valueDTOList = new ArrayList<>();
                //满管率 =（地面标高-管底埋深+水位高度- 管底标高）*100%/管径  (地面标高-管底埋深)管底标高
                dataList.get(0).getValues().forEach(a -> {
                    // The value is scaled by 100 and divided by ds/1000, so ds is converted by a
                    // factor of 1000 before it is compared with the level values.
                    double full = (z - deep + Double.parseDouble(a.getY()) - startZ) * 100 / (ds / 1000);
                    // Clamps the fill rate to the range 0 to 100. For example, a computed 130.4
                    // becomes 100 and -7.2 becomes 0, so sensor noise never produces a percentage
                    // outside that range.
                    full = full>100?100:full<0?0:full;
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    // new BigDecimal(double) keeps the exact binary value before rounding half-up
                    // to a whole number. For example, 49.5 becomes 50 and 49.49 becomes 49.
                    nameValueDTO.setValue(new BigDecimal(full).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
                    valueDTOList.add(nameValueDTO);
                });
                dto.setFull(valueDTOList.stream().distinct().collect(Collectors.toList()));
            }
        }
    }


    /**
     * Searches facilities of req's typeCode whose dataJson relationFacilityId equals req's
     * facilityId.
     */
    private Collection<FacilityDTO> getFacilityByRelationFacilityId(IntelligentAnalysisReqDTO req) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(req.getTypeCode());
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO query = new FacilityMapperDTO();
        query.setKey("relationFacilityId");
        query.setOperator("=");
        query.setValue(req.getFacilityId());
        queryList.add(query);
        searchDTO.setExtendData(queryList);
        return iJcssService.getList( req.getTenantId(), searchDTO);
    }


    /**
     * Searches facilities of req's typeCode whose dataJson pointId equals req's facilityId. Both
     * fields must be set on req before calling.
     */
    private Collection<FacilityDTO> getFacilityByPoint(IntelligentAnalysisReqDTO req) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(req.getTypeCode());
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO query = new FacilityMapperDTO();
        query.setKey("pointId");
        query.setOperator("=");
        query.setValue(req.getFacilityId());
        queryList.add(query);
        searchDTO.setExtendData(queryList);
        return iJcssService.getList( req.getTenantId(), searchDTO);
    }

    /**
     * The same search, keyed on dataJson lineId. Callers write the line's facility id into
     * req.facilityId first.
     */
    private Collection<FacilityDTO> getFacilityByLine(IntelligentAnalysisReqDTO req) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(req.getTypeCode());
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO query = new FacilityMapperDTO();
        query.setKey("lineId");
        query.setOperator("=");
        query.setValue(req.getFacilityId());
        queryList.add(query);
        searchDTO.setExtendData(queryList);
        return iJcssService.getList( req.getTenantId(), searchDTO);
    }

    /**
     * Builds the rain-sewage mixing view for a point. It holds DDL and water level from devices on
     * the manhole, rainfall averaged across rain stations, and the hourly axis. Unlike
     * infiltration, rainfall here covers the request window rather than the last 30 days, and no
     * dry-day curves are built.
     */
    @Override
    public RainHybridJunctionDTO rainHybridJunction(IntelligentAnalysisReqDTO req) throws ParseException {
        RainHybridJunctionDTO dto = new RainHybridJunctionDTO();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        PointDTO point = pointService.getByCode(req.getPointCode(), req.getTenantId()).getData();
        // The point's facility id selects both the charge and level devices through "pointId".
        req.setFacilityId(point.getFacilityId());
        /*
        带电量
         */
        setDdl(req,dto);
        /*
        水位
         */
        req.setTypeCode(FacilityTypeEnum.RAINWATER_MANHOLE_WATER_LEVEL.name().toLowerCase());
        // typeCode is switched after setDdl, while facilityId still holds the point's facility id
        // set earlier.
        Collection<FacilityDTO> levelList = getFacilityByPoint(req);
        if(CollUtil.isNotEmpty(levelList)){
            Set<String> facilityIds = levelList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            sdkDto.setOpcCode(WATER_LEVEL);
            Date ss = sdf.parse(req.getStartTime());
            Date ee = sdf.parse(req.getEndTime());
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
            if(CollUtil.isNotEmpty(dataList)) {
                List<NameValueDTO> waterLevel = new ArrayList<>();
                dataList.get(0).getValues().forEach(a -> {
                    NameValueDTO nameValueDTO1 = new NameValueDTO();
                    nameValueDTO1.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    nameValueDTO1.setValue(a.getY());
                    waterLevel.add(nameValueDTO1);
                });
                dto.setWaterLevel(waterLevel.stream().distinct().collect(Collectors.toList()));
            }
        }
        /*
        降雨量
         */
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.RAIN_STATION.name().toLowerCase());
        Collection<FacilityDTO> rainList = iJcssService.getList(req.getTenantId(), searchDTO);
        if(CollUtil.isNotEmpty(rainList)) {
            Set<String> facilityIds = rainList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            sdkDto.setOpcCode(RAIN);
            Date ss = sdf.parse(req.getStartTime());
            Date ee = sdf.parse(req.getEndTime());
            // The rain query uses the request window parsed just above, not a fixed look-back
            // period.
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
            if(CollUtil.isNotEmpty(dataList)) {
                List<AxisSdkDTO> values = Lists.newArrayList();
                dataList.forEach(e -> values.addAll(e.getValues()));
                Map<String, List<AxisSdkDTO>> dataMap = values.stream().collect(Collectors.groupingBy(AxisSdkDTO::getX));
                List<NameValueDTO> rainCapacity = new ArrayList<>();
                for (Map.Entry<String, List<AxisSdkDTO>> entry : dataMap.entrySet()) {
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setTime(DateUtil.parseLocalDateTime(entry.getKey()));
                    // Readings from every rain station sharing a timestamp are averaged. Nulls are
                    // skipped, and a timestamp with only nulls yields 0.0.
                    nameValueDTO.setValue(String.valueOf(entry.getValue().stream().filter(t->t.getY()!=null).mapToDouble(e -> Double.parseDouble(e.getY())).average().orElse(0.00)));
                    rainCapacity.add(nameValueDTO);
                }
                dto.setRainCapacity(rainCapacity.stream().distinct().collect(Collectors.toList()));
            }
        }
        //构建时间
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime st = LocalDateTime.parse(req.getStartTime(), dateTimeFormatter);
        LocalDateTime et = LocalDateTime.parse(req.getEndTime(), dateTimeFormatter);
        // Same calendar-day span and hourly calendar as in infiltration, starting at midnight of
        // the start date.
        int day=(int) ChronoUnit.DAYS.between(st.toLocalDate(), et.toLocalDate());
        LocalDateTime sLocalTime = st.withHour(0).withMinute(0).withSecond(0);
        List<NameValueDTO> timeList = new ArrayList<>();
        for (int i = 0; i < day + 1; i++) {
            for (int j = 0; j < 24 ; j++) {
                NameValueDTO valueDTO = new NameValueDTO();
                valueDTO.setTime(sLocalTime.plusDays(i).plusHours(j));
                timeList.add(valueDTO);
            }
        }
        dto.setTimeList(timeList);
        return dto;
    }

    /**
     * Builds one record per drainage point facility that has level, flow or DDL devices, with a
     * flag for each kind found. The passes run in the order sewage level, sewage flow, rain level,
     * rain DDL. Each pass sets the type, so a point with both sewage and rain devices ends up as
     * YSJ.
     */
    @Override
    public List<PointDeviceRelationDTO> getPointDeviceRelationList(String tenantId){
        List<PointDeviceRelationDTO> list = new ArrayList<>();
        // Keyed by point facility id, so the separate passes merge onto one record per point.
        Map<String, PointDeviceRelationDTO> map = new HashMap<>(16);

        PointQueryDTO pointQueryDTO = new PointQueryDTO();
        pointQueryDTO.setTenantId(tenantId);
        List<PointDTO> points = pointService.list(pointQueryDTO).getData();

        //窨井idmap
        Map<String, PointDTO> pointMap = points.stream().filter(e -> null != e.getFacilityId() && e.getTenantId().equals(tenantId)).collect(Collectors.toMap(PointDTO::getFacilityId, Function.identity()));
        // The same filter applies here, keyed by code, so duplicate codes among those points also
        // throw.
        Map<String, PointDTO> pointCodeMap = points.stream().filter(e -> null != e.getFacilityId() && e.getTenantId().equals(tenantId)).collect(Collectors.toMap(PointDTO::getCode, Function.identity()));
        //管线idmap
        LineQueryDTO lineQueryDTO = new LineQueryDTO();
        lineQueryDTO.setTenantId(tenantId);
        List<LineDTO> lines = lineService.sdkList(lineQueryDTO).getData();
        // Line lookup by facility id, used to go from a flow device's lineId to the line and on to
        // its start point.
        Map<String, LineDTO> lineMap = lines.stream().filter(e -> null != e.getFacilityId() && e.getTenantId().equals(tenantId)).collect(Collectors.toMap(LineDTO::getFacilityId, Function.identity()));
        /** 污水 */
        //水位关联
        levelRelation(tenantId, map, pointMap, FacilityTypeEnum.SEWAGE_MANHOLE_WATER_LEVEL, PointCategoryEnum.WSJ);
        //流量关联
        FacilitySearchDTO wsFlowSearch = new FacilitySearchDTO();
        wsFlowSearch.setTypeCode(FacilityTypeEnum.SEWAGE_PIPE_WATER_FLOW.name().toLowerCase());
        Collection<FacilityDTO> wsFlowList = iJcssService.getList(tenantId, wsFlowSearch);
        if (CollUtil.isNotEmpty(wsFlowList)) {
            for (FacilityDTO facilityDTO : wsFlowList) {
                // The flow device is tied to a line through "lineId", and the relation is recorded
                // on that line's start point.
                String lineId = (String) facilityDTO.getDataJson().get("lineId");
                if(lineId==null){
                    continue;
                }
                LineDTO line = lineMap.get(lineId);
                if (null == line) {
                    continue;
                }
                // A flow device reaches its point in two hops: lineId gives the line, and the
                // line's start point code gives the point.
                PointDTO point1 = pointCodeMap.get(line.getStartPoint());
                if (null == point1) {
                    continue;
                }
                PointDeviceRelationDTO dto = map.get(point1.getFacilityId());
                if (null == dto) {
                    dto = new PointDeviceRelationDTO();
                }
                dto.setId(point1.getFacilityId());
                dto.setCode(point1.getCode());
                dto.setGeometryInfo(point1.getGeometryInfo());
                dto.setType(PointCategoryEnum.WSJ.getKey());
                dto.setHasWaterFlow(true);
                // Entries are merged per point facility id, so level, flow and quality flags found
                // in separate passes end up on one record.
                map.put(point1.getFacilityId(), dto);
            }
        }
        /** 雨水 */
        //水位关联
        levelRelation(tenantId, map, pointMap, FacilityTypeEnum.RAINWATER_MANHOLE_WATER_LEVEL, PointCategoryEnum.YSJ);
        //带电量关联
        FacilitySearchDTO ysDdlSearch = new FacilitySearchDTO();
        ysDdlSearch.setTypeCode(FacilityTypeEnum.RAINWATER_MANHOLE_DDL.name().toLowerCase());
        Collection<FacilityDTO> ysDdlList = iJcssService.getList(tenantId, ysDdlSearch);
        if (CollUtil.isNotEmpty(ysDdlList)) {
            for (FacilityDTO facilityDTO : ysDdlList) {
                // DDL devices are linked to a point directly by pointId, as level devices are.
                String pointId = (String) facilityDTO.getDataJson().get("pointId");
                if(pointId==null){
                    continue;
                }
                PointDeviceRelationDTO dto = map.get(pointId);
                if (null == dto) {
                    dto = new PointDeviceRelationDTO();
                }
                PointDTO point = pointMap.get(pointId);
                if (null == point) {
                    continue;
                }
                dto.setId(pointId);
                dto.setCode(point.getCode());
                dto.setGeometryInfo(point.getGeometryInfo());
                dto.setType(PointCategoryEnum.YSJ.getKey());
                // The DDL pass sets hasWaterQuality, and no other flag.
                dto.setHasWaterQuality(true);
                map.put(pointId, dto);
            }
        }
        if (CollUtil.isNotEmpty(map)) {
            // An empty map leaves the empty list created at the start as the result.
            list = new ArrayList<>(map.values());
        }
        return list;
    }

    /**
     * Runs the same start-to-end path search as concatAnalysis and attaches pump stations and
     * sewage plants to the point rows of the result. The point, pump and plant catalogues are
     * loaded before the search, so they are fetched even when no path exists.
     */
    @Override
    public List<ConcatLineDTO> concatAnalysisWithFacility(GisAnalysisReqDTO req) {
        // 污水管点
        PointQueryDTO pointQueryDTO = new PointQueryDTO();
        pointQueryDTO.setTenantId(req.getTenantId());
        // Points without a code are dropped so the map keys are always non-blank.
        Map<String, PointDTO> pMap = pointService.list(pointQueryDTO).getData().stream().filter(e -> StringUtils.hasText(e.getCode())).collect(Collectors.toMap(PointDTO::getCode, Function.identity()));

        // 泵站 按关联窨井归集
        Map<String, List<FacilityDTO>> pumpMap = getPointFacilityIdMap(req.getTenantId(), FacilityTypeEnum.PUMP_STATION.name().toLowerCase());

        // 污水厂 按关联窨井归集
        Map<String, List<FacilityDTO>> sewagePlanMap = getPointFacilityIdMap(req.getTenantId(), FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase());

        // Facilities are attached only to point entries of the concatenated path. A null or empty
        // path is returned unchanged.
        List<ConcatLineDTO> concatLineDtoList = concatAnalysis(req);
        if(CollUtil.isEmpty(concatLineDtoList)){
            return concatLineDtoList;
        }

        for(ConcatLineDTO concatLineDTO : concatLineDtoList){
            if(PointLineTypeEnum.POINT.getValue().equals(concatLineDTO.getCategory())){
                dealPointBindFacility(concatLineDTO, pMap, pumpMap, sewagePlanMap);
            }
        }

        return concatLineDtoList;
    }

    /**
     * Returns five statistics entries in a fixed order: isolated area, rings, inverse slope,
     * abnormal downstream flow and large-into-small.
     */
    @Override
    public List<GisAnalysisStatisticDTO> getGisAnalysisStatistic(String tenantId) {
        List<GisAnalysisStatisticDTO> res = Lists.newArrayList();
        // The statistics are read from a per-tenant cache entry. If it is missing, every category
        // is reported with zero lengths and no codes.
        GisAnalysisDTO statisticDTO = redisTemplate.opsForValue().get("gis_analysis_statistic:" + tenantId);

        res.add(getGisAnalysisStatisticDTO(GisAnalysisEnum.ISOLATE, statisticDTO));
        res.add(getGisAnalysisStatisticDTO(GisAnalysisEnum.CIRCLES, statisticDTO));
        res.add(getGisAnalysisStatisticDTO(GisAnalysisEnum.INVERSE_SLOPE, statisticDTO));
        res.add(getGisAnalysisStatisticDTO(GisAnalysisEnum.DOWN_FLOW, statisticDTO));
        res.add(getGisAnalysisStatisticDTO(GisAnalysisEnum.LARGE_IN_SMALL, statisticDTO));

        return res;
    }

    /**
     * Walks both directions from the pipes ending at the point tied to a relation facility. It
     * then groups the related facility ids of the collected points by their append value. Returns
     * null when no pipe ends at the point or when the walks collect nothing.
     */
    @Override
    public Map<Integer, List<String>> getMapByEndPoint(DirectionAnalysisReqDTO req) {
        Assert.isTrue(StrUtil.isNotEmpty(req.getRelationFacilityId()), "关联设施id不可为空");
        PointDTO point = pointService.getByRelationFacilityId(req.getRelationFacilityId()).getData();
        Assert.isTrue(Objects.nonNull(point), "该设施关联的窨井不存在,窨井 id:" + req.getPointId());
        String pointCode = point.getCode();

        Assert.isTrue(Objects.nonNull(pointCode), "设施暂未关联管点,无法分析!");

        DestinationPointAction destinationPointAction = new DestinationPointAction();
        /**
         * 关联设施分析
         * 找出与其相邻关联的设施
         */
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS);
        List<WaterPipeline> byPipeEndNo = topology.getByPipeEndNo(pointCode);
        if(CollUtil.isEmpty(byPipeEndNo)){
            return null;
        }

        for(WaterPipeline waterPipeline : byPipeEndNo){
            topology.travelingBackward(waterPipeline, destinationPointAction);
        }
        for(WaterPipeline waterPipeline : byPipeEndNo){
            topology.travelingForward(waterPipeline, destinationPointAction);
        }
        if(CollUtil.isEmpty(destinationPointAction.waterPoints)){
            return null;
        }
        // Groups the related facility ids of the points found by their append value. Points
        // missing either value are left out.
        return destinationPointAction.waterPoints.stream().filter(e->Objects.nonNull(e.getAppend()) && StrUtil.isNotEmpty(e.getRelationFacilityId())).collect(Collectors.groupingBy(WaterPoint::getAppend, Collectors.mapping(WaterPoint::getRelationFacilityId, Collectors.toList())));
    }

    /**
     * Looks upstream for a point whose relation facility carries a water-quality detector,
     * starting from the pipes ending at the point tied to the request's relation facility. Returns
     * null, and logs an error, when no pipe ends at that point.
     */
    @Override
    public WaterPoint getLastFacilityByEndPoint(DirectionAnalysisReqDTO req) {
        Assert.isTrue(StrUtil.isNotEmpty(req.getRelationFacilityId()), "关联设施id不可为空");
        PointDTO point = pointService.getByRelationFacilityId(req.getRelationFacilityId()).getData();
        Assert.isTrue(Objects.nonNull(point), "该设施关联的窨井不存在,窨井 id:" + req.getPointId());
        String pointCode = point.getCode();

        Assert.isTrue(Objects.nonNull(pointCode), "设施暂未关联管点,无法分析!");
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS);
        List<WaterPipeline> byPipeEndNo = topology.getByPipeEndNo(pointCode);
        if(CollUtil.isEmpty(byPipeEndNo)){
            log.error("该管点{}没有上游管点", pointCode);
            return null;
        }
        // 上游检测设备
        DeviceEntityQueryDTO query = new DeviceEntityQueryDTO();
        query.setDeviceTypeId(DeviceTypeEnum.WATER_QUALITY_DETECTOR.name());
        // Detectors are listed for the whole tenant, and only their facility ids are kept for
        // matching.
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(req.getTenantId(), query);
        // Only facilities carrying a water-quality detector count as upstream targets.
        Set<String> facilityIds = deviceList.stream().map(DeviceEntityVO::getFacilityId).collect(Collectors.toSet());

        // 查找上游设施
        return getLastFacility(byPipeEndNo, facilityIds);
    }

    /**
     * From the point tied to the relation facility, looks downstream for a pipeline whose start
     * point has the WSC append value. It then collects BZ points upstream of that pipeline, other
     * than the starting facility. Returns null when no pipe starts at the point, and an empty list
     * when no such pipeline is found.
     */
    @Override
    public List<WaterPoint> getElsePumpByEndPoint(DirectionAnalysisReqDTO req) {
        Assert.isTrue(StrUtil.isNotEmpty(req.getRelationFacilityId()), "关联设施id不可为空");
        PointDTO point = pointService.getByRelationFacilityId(req.getRelationFacilityId()).getData();
        Assert.isTrue(Objects.nonNull(point), "该设施关联的窨井不存在,窨井 id:" + req.getPointId());
        String pointCode = point.getCode();

        Assert.isTrue(Objects.nonNull(pointCode), "设施暂未关联管点,无法分析!");
        AbstractWaterPipelineTopology topology = gisAnalyzeTopologyService.getOneTopology(GisAnalysisEnum.ASSOCIATED_FACILITY_ANALYSIS);
        List<WaterPipeline> byPipeStartNo = topology.getByPipeStartNo(pointCode);
        if(CollUtil.isEmpty(byPipeStartNo)){
            return null;
        }

        List<WaterPoint> result = Lists.newArrayList();
        WaterPipeline wsc = getWsc(byPipeStartNo);
        if(Objects.isNull(wsc)){
            return result;
        }

        getElsePump(wsc, result, point.getRelationFacilityId());

        return result;
    }

    /**
     * Entry point that starts the downstream search with an empty visited set.
     */
    private WaterPipeline getWsc(List<WaterPipeline> byPipeStartNo){
        return getWsc(byPipeStartNo, Sets.newHashSet());
    }

    /**
     * The visited set holds MarkedWaterPipe objects. A pipe reached again through another branch
     * or a loop is skipped instead of being expanded again.
     */
    private WaterPipeline getWsc(List<WaterPipeline> byPipeStartNo, Set<MarkedWaterPipe> visited){
        for(WaterPipeline waterPipeline : byPipeStartNo){
            if(!visited.add(waterPipeline.getPipe())){
                continue;
            }
            List<WaterPipeline> children = waterPipeline.getChildren();
            if(CollUtil.isNotEmpty(children)){
                for(WaterPipeline child : children){
                    WaterPoint childStartPoint = (WaterPoint) child.getStartPoint().get();
                    if(PointAppendantEnum.WSC.getKey() == childStartPoint.getAppend()){
                        return children.get(0);
                    }
                    return getWsc(children, visited);
                }
            }
        }
        return null;
    }

    /**
     * Entry point that starts the upstream collection with an empty visited set.
     */
    private void getElsePump(WaterPipeline wsc, List<WaterPoint> result, String relationFacilityId){
        getElsePump(wsc, result, relationFacilityId, Sets.newHashSet());
    }

    /**
     * Each pipeline is expanded at most once, and a pipeline with no parents ends its branch.
     */
    private void getElsePump(WaterPipeline wsc, List<WaterPoint> result, String relationFacilityId, Set<MarkedWaterPipe> visited){
        if(!visited.add(wsc.getPipe()) || CollUtil.isEmpty(wsc.getParents())){
            return;
        }
        for(WaterPipeline parent : wsc.getParents()){
            WaterPoint parentStartPoint = (WaterPoint) parent.getStartPoint().get();
            // The pump station that started the query is excluded, although its own parents are
            // not explored further from that branch.
            if(relationFacilityId.equals(parentStartPoint.getRelationFacilityId())){
                continue;
            }
            // Only upstream start points whose append equals the BZ key are collected. The
            // recursion continues through every parent either way.
            if(PointAppendantEnum.BZ.getKey() == parentStartPoint.getAppend()){
                result.add(parentStartPoint);
            }
            getElsePump(parent,result,relationFacilityId,visited);
        }
    }


    /**
     * Entry point that starts the upstream facility search with an empty visited set.
     */
    private WaterPoint getLastFacility(List<WaterPipeline> byPipeEndNo, Set<String> facilityIds) {
        return getLastFacility(byPipeEndNo, facilityIds, Sets.newHashSet());
    }

    /**
     * Examines the start points of parent pipelines against facilityIds, tracking visited pipes so
     * that loops in the network end the search.
     */
    private WaterPoint getLastFacility(List<WaterPipeline> byPipeEndNo, Set<String> facilityIds, Set<MarkedWaterPipe> visited) {
        for(WaterPipeline waterPipeline : byPipeEndNo){
            if(!visited.add(waterPipeline.getPipe())){
                continue;
            }
            List<WaterPipeline> parents = waterPipeline.getParents();
            if(CollUtil.isNotEmpty(parents)){
                List<MarkedWaterPoint> startPoints = parents.stream().map(WaterPipeline::getStartPoint).collect(Collectors.toList());
                for(MarkedWaterPoint markedWaterPoint : startPoints){
                    WaterPoint waterPoint = (WaterPoint) markedWaterPoint.get();
                    if(facilityIds.contains(waterPoint.getRelationFacilityId())){
                        return waterPoint;
                    }
                    return getLastFacility(parents, facilityIds, visited);
                }
            }
        }
        return null;
    }

    /**
     * Builds one statistics entry for analysisEnum from the cached GisAnalysisDTO, splitting codes
     * and lengths into WS, YS and YW. A missing cache or an empty category keeps the zero lengths
     * and leaves the code lists unset.
     */
    private GisAnalysisStatisticDTO getGisAnalysisStatisticDTO(GisAnalysisEnum analysisEnum, GisAnalysisDTO statisticDTO){
        GisAnalysisStatisticDTO dto = new GisAnalysisStatisticDTO();
        // Lengths default to 0 so that a category without cached data still reports numbers.
        dto.setWsLength(0D);
        dto.setYsLength(0D);
        dto.setYwLength(0D);

        if(analysisEnum.equals(GisAnalysisEnum.ISOLATE)){
            dto.setType(GisAnalysisEnum.ISOLATE.getValue());
            if(null != statisticDTO){
                List<ConcatAnalyseLineListDto> list = Lists.newArrayList();
                // The groups of the isolated-area result are flattened. A pipe present in several
                // groups is counted once per group.
                List<List<ConcatAnalyseLineListDto>> isolatedArea = statisticDTO.getIsolatedArea();
                if(CollUtil.isNotEmpty(isolatedArea)){
                    for(List<ConcatAnalyseLineListDto> dtoList  : isolatedArea){
                        if(CollUtil.isEmpty(dtoList)){
                            continue;
                        }
                        list.addAll(dtoList);
                    }
                    getConcatAnalyseLineList(dto, list);
                }

            }
        }else if(analysisEnum.equals(GisAnalysisEnum.CIRCLES)){
            dto.setType(GisAnalysisEnum.CIRCLES.getValue());
            if(null != statisticDTO){
                List<ConcatAnalyseLineListDto> list = Lists.newArrayList();
                // Ring edges are flattened the same way, so an edge shared by two rings is counted
                // twice.
                List<ClosedLoopDataDto> ringPipeNetwork = statisticDTO.getRingPipeNetwork();
                if(CollUtil.isNotEmpty(ringPipeNetwork)){
                    for(ClosedLoopDataDto dataDto : ringPipeNetwork){
                        if(CollUtil.isEmpty(dataDto.getData())){
                            continue;
                        }
                        list.addAll(dataDto.getData());
                    }
                    getConcatAnalyseLineList(dto, list);
                }

            }
        }else if(analysisEnum.equals(GisAnalysisEnum.INVERSE_SLOPE)){
            dto.setType(GisAnalysisEnum.INVERSE_SLOPE.getValue());
            if(null != statisticDTO){
                List<InverseSlopeDTO> inverseSlopeAnalyse = statisticDTO.getInverseSlopeAnalyse();
                if(CollUtil.isNotEmpty(inverseSlopeAnalyse)){
                    getInverseSlopeDTO(dto, inverseSlopeAnalyse);
                }
            }
        }else if(analysisEnum.equals(GisAnalysisEnum.DOWN_FLOW)){
            dto.setType(GisAnalysisEnum.DOWN_FLOW.getValue());
            if(null != statisticDTO){
                AbnormalFlowDTO abnormalFlow = statisticDTO.getAbnormalFlow();
                if(null != abnormalFlow && CollUtil.isNotEmpty(abnormalFlow.getLines())){
                    // The downstream-flow statistic counts only the child lines, not the points.
                    getInverseSlopeDTO(dto, abnormalFlow.getLines());
                }
            }
        }else if(analysisEnum.equals(GisAnalysisEnum.LARGE_IN_SMALL)){
            dto.setType(GisAnalysisEnum.LARGE_IN_SMALL.getValue());
            if(null != statisticDTO){
                List<LargeToSmallDTO> largeTube = statisticDTO.getLargeTube();
                if(CollUtil.isNotEmpty(largeTube)){
                    // Large-in-small entries are classified by the network type of the larger
                    // pipe.
                    dto.setWsAnalysisDTO(largeTube.stream().filter(e->e.getLargeType().equals(WaterType.WS.name())).map(LargeToSmallDTO::getLargeCode).collect(Collectors.toList()));
                    dto.setYsAnalysisDTO(largeTube.stream().filter(e->e.getLargeType().equals(WaterType.YS.name())).map(LargeToSmallDTO::getLargeCode).collect(Collectors.toList()));
                    dto.setYwAnalysisDTO(largeTube.stream().filter(e->e.getLargeType().equals(WaterType.YW.name())).map(LargeToSmallDTO::getLargeCode).collect(Collectors.toList()));

                    // Metre totals are divided by 1000 and rounded to 2 decimals. For example,
                    // 1234.5 becomes 1.23.
                    dto.setWsLength(BigDecimal.valueOf(largeTube.stream().filter(e->e.getLargeType().equals(WaterType.WS.name())).mapToDouble(LargeToSmallDTO::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
                    dto.setYsLength(BigDecimal.valueOf(largeTube.stream().filter(e->e.getLargeType().equals(WaterType.YS.name())).mapToDouble(LargeToSmallDTO::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
                    dto.setYwLength(BigDecimal.valueOf(largeTube.stream().filter(e->e.getLargeType().equals(WaterType.YW.name())).mapToDouble(LargeToSmallDTO::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
                }
            }
        }
        return dto;
    }

    /**
     * Splits flattened line entries by network type name into code lists and totals divided by
     * 1000. Entries whose type is none of WS, YS or YW appear in none of the three.
     */
    private void getConcatAnalyseLineList(GisAnalysisStatisticDTO dto, List<ConcatAnalyseLineListDto> list) {
        dto.setWsAnalysisDTO(list.stream().filter(e->e.getNetType().equals(WaterType.WS.name())).map(ConcatAnalyseLineListDto::getCode).collect(Collectors.toList()));
        dto.setYsAnalysisDTO(list.stream().filter(e->e.getNetType().equals(WaterType.YS.name())).map(ConcatAnalyseLineListDto::getCode).collect(Collectors.toList()));
        dto.setYwAnalysisDTO(list.stream().filter(e->e.getNetType().equals(WaterType.YW.name())).map(ConcatAnalyseLineListDto::getCode).collect(Collectors.toList()));

        // Same conversion as above: the summed length divided by 1000 and rounded half-up to 2
        // decimals. The codes and lengths are split by network type name.
        dto.setWsLength(BigDecimal.valueOf(list.stream().filter(e->e.getNetType().equals(WaterType.WS.name())).mapToDouble(ConcatAnalyseLineListDto::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
        dto.setYsLength(BigDecimal.valueOf(list.stream().filter(e->e.getNetType().equals(WaterType.YS.name())).mapToDouble(ConcatAnalyseLineListDto::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
        dto.setYwLength(BigDecimal.valueOf(list.stream().filter(e->e.getNetType().equals(WaterType.YW.name())).mapToDouble(ConcatAnalyseLineListDto::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
    }

    /**
     * Same split as getConcatAnalyseLineList, for InverseSlopeDTO entries keyed on netType. For
     * example, WS lengths of 800 and 450 give a WS total of 1.25.
     */
    private void getInverseSlopeDTO(GisAnalysisStatisticDTO dto, List<InverseSlopeDTO> lines) {
        dto.setWsAnalysisDTO(lines.stream().filter(e->e.getNetType().equals(WaterType.WS.name())).map(InverseSlopeDTO::getCode).collect(Collectors.toList()));
        dto.setYsAnalysisDTO(lines.stream().filter(e->e.getNetType().equals(WaterType.YS.name())).map(InverseSlopeDTO::getCode).collect(Collectors.toList()));
        dto.setYwAnalysisDTO(lines.stream().filter(e->e.getNetType().equals(WaterType.YW.name())).map(InverseSlopeDTO::getCode).collect(Collectors.toList()));

        dto.setWsLength(BigDecimal.valueOf(lines.stream().filter(e->e.getNetType().equals(WaterType.WS.name())).mapToDouble(InverseSlopeDTO::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
        dto.setYsLength(BigDecimal.valueOf(lines.stream().filter(e->e.getNetType().equals(WaterType.YS.name())).mapToDouble(InverseSlopeDTO::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
        dto.setYwLength(BigDecimal.valueOf(lines.stream().filter(e->e.getNetType().equals(WaterType.YW.name())).mapToDouble(InverseSlopeDTO::getLength).sum() / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue());
    }


    /**
     * Groups facilities of the given type code by the text of their dataJson relationFacilityId.
     * dealPointBindFacility matches these keys against a point's facility id.
     */
    private Map<String, List<FacilityDTO>> getPointFacilityIdMap(String tenantId, String facilityTypeEnumCode) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(facilityTypeEnumCode);
        Collection<FacilityDTO> pumpList = iJcssService.getList(tenantId, searchDTO);
        // Facilities are grouped by relationFacilityId. Entries whose key is missing or null are
        // skipped.
        return pumpList.stream().filter(x->x.getDataJson().containsKey("relationFacilityId") && Objects.nonNull(x.getDataJson().get("relationFacilityId"))).collect(Collectors.groupingBy(x->x.getDataJson().get("relationFacilityId").toString()));
    }



    /**
     * Attaches at most one pump station and one sewage plant to a point row, found through the
     * point's facility id. A row whose code is not a known point keeps a null facility list, and a
     * known point gets a list that may be empty.
     */
    private void dealPointBindFacility(ConcatLineDTO concatLineDTO, Map<String, PointDTO> pMap, Map<String, List<FacilityDTO>> pumpMap, Map<String, List<FacilityDTO>> sewagePlanMap){
        if(!pMap.containsKey(concatLineDTO.getCode())){
            return;
        }

        List<FacilityDTO> facilityDTOList = Lists.newArrayList();

        PointDTO point = pMap.get(concatLineDTO.getCode());
        // When several pump stations or plants share a point, only the first of each is attached.
        if(pumpMap.containsKey(point.getFacilityId())){
            facilityDTOList.add(pumpMap.get(point.getFacilityId()).get(0));
        }

        if(sewagePlanMap.containsKey(point.getFacilityId())){
            facilityDTOList.add(sewagePlanMap.get(point.getFacilityId()).get(0));
        }

        concatLineDTO.setFacilityDTOList(facilityDTOList);
    }


    /**
     * Adds or updates a relation record for each level device of the given type, keyed by the
     * pointId in its dataJson, and sets the point category and the water-level flag. Devices whose
     * pointId matches no point of the tenant are skipped.
     */
    private void levelRelation(String tenantId, Map<String, PointDeviceRelationDTO> map, Map<String, PointDTO> pointMap, FacilityTypeEnum levelFacilityType, PointCategoryEnum pointCategory) {
        FacilitySearchDTO levelSearch = new FacilitySearchDTO();
        levelSearch.setTypeCode(levelFacilityType.name().toLowerCase());
        Collection<FacilityDTO> waterLevelList = iJcssService.getList(tenantId, levelSearch);
        if (CollUtil.isNotEmpty(waterLevelList)) {
            for (FacilityDTO facilityDTO : waterLevelList) {
                // Level devices reference their point through "pointId". Devices without it are
                // skipped.
                String pointId = (String) facilityDTO.getDataJson().get("pointId");
                if(pointId==null){
                    continue;
                }
                PointDeviceRelationDTO dto = map.get(pointId);
                if (null == dto) {
                    dto = new PointDeviceRelationDTO();
                }
                PointDTO point = pointMap.get(pointId);
                if (null == point) {
                    continue;
                }
                dto.setId(pointId);
                dto.setCode(point.getCode());
                dto.setGeometryInfo(point.getGeometryInfo());
                dto.setType(pointCategory.getKey());
                dto.setHasWaterLevel(true);
                map.put(pointId, dto);
            }
        }
    }

    /**
     * Loads the DDL series for the point whose facility id the caller placed in req, setting
     * req.typeCode as a side effect. Only the first series returned is kept.
     */
    private void setDdl(IntelligentAnalysisReqDTO req, RainHybridJunctionDTO dto) throws ParseException {
        req.setTypeCode(FacilityTypeEnum.RAINWATER_MANHOLE_DDL.name().toLowerCase());
        Collection<FacilityDTO> ddlList = getFacilityByPoint(req);
        if(CollUtil.isNotEmpty(ddlList)){
            Set<String> facilityIds = ddlList.stream().map(FacilityDTO::getId).collect(Collectors.toSet());
            MonitorFactorQuerySdkDTO sdkDto = new MonitorFactorQuerySdkDTO();
            sdkDto.setFacilityIds(facilityIds);
            sdkDto.setOpcCode(DDL);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date ss = sdf.parse(req.getStartTime());
            Date ee = sdf.parse(req.getEndTime());
            List<FactorChartSdkDTO> dataList = factorHistoryService.eCharts(req.getTenantId(), ss, ee, sdkDto);
            if (CollUtil.isNotEmpty(dataList)){
                List<NameValueDTO> ddl = new ArrayList<>();
                dataList.get(0).getValues().forEach(a->{
                    NameValueDTO nameValueDTO = new NameValueDTO();
                    nameValueDTO.setTime(DateUtil.parseLocalDateTime(a.getX()));
                    nameValueDTO.setValue(a.getY());
                    ddl.add(nameValueDTO);
                });
                dto.setDdl(ddl.stream().distinct().collect(Collectors.toList()));
            }
        }
    }

    /**
     * Depth-first walk upward through parent pipelines. It keeps a pipe and its end points only
     * when the pipe lies on a path that reaches start on its upstream side, and tells whether it does.
     */
    private boolean getFilterPipeLineBack(WaterPipeline waterPipeline, List<MarkedWaterPipe> lines, Set<MarkedWaterPoint> pointCodes, String start, Set<MarkedWaterPipe> pathLines){
        // For example, take pipes A→B and B→C, both FORWARD, with start A, seeded from C. B→C does
        // not reach A itself, so its parent A→B is visited and reaches A. Both pipes and the
        // points A, B and C are then kept.
        MarkedWaterPipe pipe = waterPipeline.getPipe();
        // pathLines makes each pipe visited at most once, which keeps cycles and shared branches
        // from repeating; a pipe met again reaches start when it was kept.
        if(pathLines.contains(pipe)){
            return lines.contains(pipe);
        }

        pathLines.add(pipe);

        String endNo = pipe.getEndNo();
        String startNo = pipe.getStartNo();
        PipeDirection direction = pipe.getDirection();
        // The upstream side is the end for BACK pipes and the start for FORWARD pipes. Stopping
        // there ends the path at the requested start.
        boolean reached = (direction == PipeDirection.BACK && start.equals(endNo))
                || (direction == PipeDirection.FORWARD && start.equals(startNo));
        // A pipe that already reaches start does not explore its parents, so each path stops at
        // its first arrival.
        if(!reached && CollUtil.isNotEmpty(waterPipeline.getParents())){
            for(WaterPipeline line : waterPipeline.getParents()){
                // The |= operator does not short-circuit, so every parent is still walked and
                // every branch that reaches start is kept.
                reached |= getFilterPipeLineBack(line, lines, pointCodes, start, pathLines);
            }
        }
        // The pipe and its points are added after its parents, so upstream pipes appear in lines
        // before the pipes below them.
        if(reached){
            pointCodes.add(waterPipeline.getEndPoint());
            pointCodes.add(waterPipeline.getStartPoint());
            lines.add(pipe);
        }
        return reached;
    }


    /**
     * Collects points and lines upstream of each pipeline, building each line code as
     * "startNo_endNo". Points may appear more than once in pointCodes.
     */
    private void getFilterPipeLine(List<WaterPipeline> byPipeEndNo, List<String> pointCodes, List<String> lineCodes, List<String> pumpPointCodes) {
        // Depth-first over parent pipelines. A line code that is already recorded stops the walk
        // from repeating, which also ends loops.
        for(WaterPipeline waterPipeline : byPipeEndNo){
            String endNo = waterPipeline.getEndPoint().getNo();
            String startNo = waterPipeline.getStartPoint().getNo();

            pointCodes.add(endNo);
            pointCodes.add(startNo);

            // lineCodes doubles as the visited set. The check runs after the points are added, so
            // the points of a revisited pipe repeat in pointCodes.
            if(lineCodes.contains(startNo + "_" + endNo)){
                continue;
            }
            lineCodes.add(startNo + "_" + endNo);
            // Reaching a pump-station point ends this branch.
            if(pumpPointCodes.contains(endNo) || pumpPointCodes.contains(startNo)){
                continue;
            }

            if(CollUtil.isEmpty(waterPipeline.getParents())){
                continue;
            }
            getFilterPipeLine(waterPipeline.getParents(), pointCodes, lineCodes, pumpPointCodes);
        }
    }

    /**
     * 管段内的管点复制和计算深度
     */
    private void setPointDeep(PointLongitudinalDTO pointLongitudinalDTO, PointAnalysisDTO point) {
        // The bean copy runs first so that the two elevations set explicitly afterwards take
        // precedence over whatever the copy produced.
        BeanUtils.copyProperties(point, pointLongitudinalDTO);
        // The elevations are read straight from the source point and override the values set by
        // the bean copy.
        pointLongitudinalDTO.setGroundElevation(point.getGroundElevation());
        pointLongitudinalDTO.setBottomElevation(point.getBottomElevation());
        // Depth is computed only when both elevations are present. Otherwise deep stays unset and
        // the caller skips the horizontal run.
        if (Objects.nonNull(pointLongitudinalDTO.getGroundElevation()) && Objects.nonNull(pointLongitudinalDTO.getBottomElevation())) {
            BigDecimal upD = BigDecimal.valueOf(pointLongitudinalDTO.getBottomElevation()).setScale(2, RoundingMode.HALF_UP);
            BigDecimal upE = BigDecimal.valueOf(pointLongitudinalDTO.getGroundElevation()).setScale(2, RoundingMode.HALF_UP);
            // Depth is ground elevation minus bottom elevation, each rounded half-up to 2 decimals
            // first. For example, ground 12.345 and bottom 9.1 give 12.35 - 9.10 = 3.25.
            pointLongitudinalDTO.setDeep(upE.subtract(upD).doubleValue());
        }
    }
}
