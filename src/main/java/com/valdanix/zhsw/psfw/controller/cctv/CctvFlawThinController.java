/*
 * Offers three read-only GET statistics over CCTV defect details: grouped defect counts for a
 * facility, per-code totals for one report, and defect types filtered by an optional thin code.
 * Each endpoint hands its query parameters to CctvFlawThinService and wraps the result in a
 * RestResultDTO. The tenant and user headers are optional, so any of them may be null.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvAnalyzeFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawClassifyDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvThinCodeCountDTO;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawThinService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * cctv缺陷明细
 */
@RestController
@RequestMapping("/api/cctv/flawThin")
@Tag(name = "cctv缺陷详情")
public class CctvFlawThinController {

    /**
     * Injected through javax Resource and shared by all three endpoints.
     */
    @Resource
    private CctvFlawThinService cctvFlawThinService;

    @Operation(summary = "缺陷情况数量")
    @GetMapping("/classify")
    @Parameter(name = "facilityId", description = "基础设施id")
    public RestResultDTO<CctvFlawClassifyDTO> classify(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                       String facilityId) {
        // facilityId is an unannotated String, so Spring binds it from the query parameter of the
        // same name and leaves it null when that parameter is absent. The tenant header is passed
        // along with it.
        return RestResultDTO.newSuccess(cctvFlawThinService.classify(tenantId, facilityId));
    }

    @Operation(summary = "缺陷数量统计")
    @GetMapping(value = "/flawTotal")
    @Parameter(name = "infoId", description = "cctv报告id")
    public RestResultDTO<List<CctvThinCodeCountDTO>> flawTotal(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                               String infoId) {
        // Only infoId reaches the service. The tenant and user headers are bound here but not
        // passed on.
        return RestResultDTO.newSuccess(cctvFlawThinService.flawTotal(infoId));
    }

    @GetMapping("lineFlaw")
    @Operation(summary = "缺陷类型")
    public RestResultDTO<CctvAnalyzeFlawDTO> lineFlaw(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,@RequestParam(required = false) String thinCode){
          // thinCode is declared optional, so a request without it passes null to lineFlaw
          // together with the tenant header.
          return RestResultDTO.newSuccess(cctvFlawThinService.lineFlaw(tenantId,thinCode));
    }

}
