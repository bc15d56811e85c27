/*
 * Provides one GET endpoint returning patrol statistics for pump stations, filling the tenant and
 * resolved staff ID into the query before calling PumpStationService.patrolStatistic and wrapping
 * the list in a success result.
 */
package com.valdanix.zhsw.xcgl.controller.pump;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.request.pump.PatrolStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.pump.PatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.service.api.pump.PumpStationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/pumpStation")
@CrossOrigin
@Tag(name = "泵站")
public class PumpStationController extends BaseController {

    @Autowired
    private PumpStationService pumpStationService;

    @Operation(summary = "巡检运维")
    @GetMapping("patrolStatistic")
    public RestResultDTO<List<PatrolStatisticDTO>> patrolStatistic(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                 @Parameter(description = "用户ID") @RequestHeader(required = false)String userId,
                                                                   PatrolStatisticQueryDTO query) {
        query.setTenantId(tenantId);
        // The staff ID comes from the inherited getStaffId using the tenant and the optional
        // userId header, replacing any staffId sent as a parameter.
        query.setStaffId(super.getStaffId(tenantId,userId));
        return RestResultDTO.newSuccess(pumpStationService.patrolStatistic(query));
    }

}
