/*
 * Serves pump-station monitoring data over HTTP: run state for one facility over a time window,
 * flow figures and a flow chart series, a ranking of stations by warning count, and a warning line
 * chart. Each handler collects the tenant from an optional header plus query parameters or a body.
 * It passes them to the injected service and wraps the result as a success. @CrossOrigin lets
 * browser pages from other origins call these endpoints.
 */
package com.valdanix.zhsw.psfw.controller.pump;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.TimeValueDTO;
import com.valdanix.zhsw.psfw.dto.request.pump.RealFlowIndexQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pump.WarningStatisticQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pump.PumpStationDataDTO;
import com.valdanix.zhsw.psfw.dto.response.pump.PumpStationRunStateDTO;
import com.valdanix.zhsw.psfw.service.api.pump.PumpStationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/pumpStation")
@CrossOrigin
@Tag(name = "泵站")
public class PumpStationController {

    private final Logger logger = LoggerFactory.getLogger(PumpStationController.class);

    /**
     * Field-injected service; each endpoint's result comes from a single call to it.
     */
    @Autowired
    private PumpStationService pumpStationService;

    @Operation(summary = "运行状态")
    @GetMapping("runState")
    public RestResultDTO<PumpStationRunStateDTO> runState(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                          @Parameter(description = "泵站设施id") String facilityId,
                                                    @Parameter(description = "开始时间戳") Long startTimeLong,
                                                    @Parameter(description = "结束时间戳") Long endTimeLong){

        // facilityId and the two timestamps are plain query parameters. As boxed Long values the
        // timestamps arrive as null when omitted, and all of them are forwarded without checks.
        return RestResultDTO.newSuccess(pumpStationService.runState(tenantId, facilityId, startTimeLong,endTimeLong));
    }

    @Operation(summary = "实时输送流量")
    @PostMapping("/realFlow")
    public RestResultDTO<List<PumpStationDataDTO>> realFlow(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                            @RequestBody RealFlowIndexQueryDTO query){
        // The tenant header overwrites the body's tenantId, becoming null if the header is
        // missing, before the query reaches the service.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpStationService.realFlow(query));
    }

    @Operation(summary = "输送流量指标图表")
    @PostMapping("/factorEchart")
    public RestResultDTO<List<TimeValueDTO>> factorEchart(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                          @Parameter(description = "查询") @RequestBody RealFlowIndexQueryDTO query){
        // Uses the same query type and tenant stamping as realFlow, but asks the service for a
        // time-value series instead of station data.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpStationService.factorEchart(query));
    }

    @Operation(summary = "泵站报警次数排名")
    @GetMapping("/pumpStationWarnRank")
    public RestResultDTO<List<ChartDTO>> pumpStationWarnRank(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                             @Schema(description = "开始时间") @RequestParam("startTime") String startTime,
                                                             @Schema(description = "结束时间") @RequestParam("endTime") String endTime,
                                                             @Schema(description = "闸泵站编码闸站6 泵站7") @RequestParam(value = "facilityClassType", required = false) Integer facilityClassType,
                                                             @Schema(description = "雨污水编码") @RequestParam(value = "facilityClassCode", required = false) Integer facilityClassCode) {

        // The service receives (startTime, endTime, tenantId, facilityClassCode,
        // facilityClassType), with code before type, which is the reverse of how they are declared
        // above, so keep this order when editing. startTime and endTime are required, and a
        // request without them is rejected before this method runs. The two class filters are
        // optional and arrive as null when omitted.
        return RestResultDTO.newSuccess(pumpStationService.pumpStationWarnRank(startTime,endTime,tenantId,facilityClassCode,facilityClassType));
    }

    @Operation(summary = "泵站GIS一张图-预警折线图")
    @GetMapping("warnDataList")
    public RestResultDTO<List<TimeValueDTO>> warnDataList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                          WarningStatisticQueryDTO query){
        // There is no @RequestBody, so on this GET the query object is filled from request
        // parameters. Only its tenant is then overwritten from the header.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(pumpStationService.warnDataList(query));
    }

}
