/*
 * Serves cockpit dashboard data under /api/cockpit. Two GET endpoints return chart series for one
 * facility, and a third returns name/value counts per facility type for a set of districts. Tenant
 * and user ids come from optional request headers and may be null. Each handler passes what it
 * needs to the injected CockpitService and wraps the list in a success RestResultDTO.
 */
package com.valdanix.zhsw.psfw.controller.cockpit;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;
import com.valdanix.zhsw.psfw.service.api.cockpit.CockpitService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cockpit")
@Tag(name = "驾驶舱")
public class CockpitController {
    @Resource
    private CockpitService cockpitService;

    /**
     * facilityId is a required query parameter, so Spring rejects a request without it before this
     * method runs. The chart lookup is keyed by tenantId and facilityId.
     */
    @Operation(summary = "泵站运行监控折线图")
    @GetMapping(value = "/queryPumpStationRun")
    public RestResultDTO<List<ChartDTO>> queryPumpStationRun(
        @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
        @Schema(description = "设施ID") @RequestParam("facilityId") String facilityId) {
        List<ChartDTO> chartDTOList = cockpitService.queryPumpStationRun(tenantId, facilityId);
        return RestResultDTO.newSuccess(chartDTOList);
    }


    /**
     * Binds the same way as the pump-station chart: a required facilityId query parameter and
     * optional headers, with tenantId and facilityId handed to the service.
     */
    @Operation(summary = "易涝点实时监测")
    @GetMapping(value = "/queryWaterloggedPoint")
    public RestResultDTO<List<ChartDTO>> queryWaterloggedPoint(
        @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
        @Schema(description = "设施ID") @RequestParam("facilityId") String facilityId) {
        List<ChartDTO> chartDTOList = cockpitService.queryWaterloggedPoint(tenantId, facilityId);
        return RestResultDTO.newSuccess(chartDTOList);
    }

    /**
     * With no method given, this mapping matches any HTTP method, yet it reads the district id
     * list from the request body, so callers must send a JSON array body. Unlike the chart
     * endpoints, userId is also forwarded to the service.
     */
    @Operation(summary = "站点类型统计")
    @RequestMapping(value = "/facilityTypeStatistics")
    public RestResultDTO<List<NameValueDTO>> facilityTypeStatistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                  @Schema(description = "片区IDs") @RequestBody List<String> districtIds) {
        List<NameValueDTO> result = cockpitService.facilityTypeStatistics(tenantId, userId, districtIds);
        return RestResultDTO.newSuccess(result);
    }

}
