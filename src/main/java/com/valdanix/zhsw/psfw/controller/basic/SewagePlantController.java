/*
 * Routes sewage plant dashboard queries to the injected service through seven POST endpoints. Each
 * endpoint takes a JSON query DTO, stamps the tenant header onto it, and returns the service
 * result unchanged inside a success wrapper. All filtering and aggregation therefore happen in the
 * service. The user ID header is bound on every endpoint but copied onto the query only for the
 * real-time quality view.
 */
package com.valdanix.zhsw.psfw.controller.basic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SewagePlantQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonPercentDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonTimeValueDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.DailyDealWaterDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.OutWaterQualityDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.SewagePlantInfoDTO;
import com.valdanix.zhsw.psfw.service.api.basic.SewagePlantService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/sewagePlant")
@Tag(name = "污水厂管理")
public class SewagePlantController {

    /**
     * Injected by name; each endpoint calls one method of it with the stamped query.
     */
    @Resource
    private SewagePlantService sewagePlantService;

    /**
     * POST only, with a JSON body; the tenantId and userId headers are optional, and userId is
     * bound but unused here.
     */
    @RequestMapping(value = "/sewagePlantInfo", method = RequestMethod.POST)
    @Operation(summary = "污水厂总体信息")
    public RestResultDTO<SewagePlantInfoDTO> sewagePlantInfo(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                              @RequestBody SewagePlantQueryDTO queryDTO){
        // The header tenant overwrites any tenantId in the body, so a missing header leaves it
        // null for the service.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(sewagePlantService.sewagePlantInfo(queryDTO));
    }


    @RequestMapping(value = "/dailySupplyWater", method = RequestMethod.POST)
    @Operation(summary = "各水厂供水量(今日)")
    public RestResultDTO<List<CommonPercentDTO>> dailySupplyWater(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                           @RequestBody SewagePlantQueryDTO queryDTO){
        // Only the tenant is stamped, so a userId sent in the body passes through untouched.
        queryDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(sewagePlantService.dailySupplyWater(queryDTO));
    }

    @RequestMapping(value = "/outWaterQualityReal", method = RequestMethod.POST)
    @Operation(summary = "实时出水水质")
    public RestResultDTO<List<OutWaterQualityDTO>> outWaterQualityReal(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                       @RequestBody SewagePlantQueryDTO queryDTO){
        queryDTO.setTenantId(tenantId);
        // This is the only endpoint here that also copies the userId header, replacing any body
        // value; an absent header writes null.
        queryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(sewagePlantService.outWaterQualityReal(queryDTO));
    }

    @RequestMapping(value = "/dailyDealWater", method = RequestMethod.POST)
    @Operation(summary = "处理水总览(当日)")
    public RestResultDTO<DailyDealWaterDTO> dailyDealWater(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                           @RequestBody SewagePlantQueryDTO queryDTO){
        queryDTO.setTenantId(tenantId);
        // Returns a single summary object rather than a list.
        return RestResultDTO.newSuccess(sewagePlantService.dailyDealWater(queryDTO));
    }

    @RequestMapping(value = "/dealConsumptionDrug", method = RequestMethod.POST)
    @Operation(summary = "处理水药耗")
    public RestResultDTO<List<List<CommonTimeValueDTO>>> dealConsumptionDrug(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                             @RequestBody SewagePlantQueryDTO queryDTO){
        queryDTO.setTenantId(tenantId);
        // The result is a list of series: each inner list is a separate sequence of time-value
        // points.
        return RestResultDTO.newSuccess(sewagePlantService.dealConsumptionDrug(queryDTO));
    }

    @RequestMapping(value = "/inOutWaterFlow", method = RequestMethod.POST)
    @Operation(summary = "进出水流量")
    public RestResultDTO<List<List<CommonTimeValueDTO>>> inOutWaterFlow(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                        @RequestBody SewagePlantQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        // Same nested shape as dealConsumptionDrug, with one inner time-value list per series as
        // grouped by the service.
        return RestResultDTO.newSuccess(sewagePlantService.inOutWaterFlow(queryDTO));
    }

    @RequestMapping(value = "/outWaterQuality", method = RequestMethod.POST)
    @Operation(summary = "出水水质")
    public RestResultDTO<List<CommonTimeValueDTO>> outWaterQuality(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @RequestBody SewagePlantQueryDTO queryDTO) {
        queryDTO.setTenantId(tenantId);
        // Unlike outWaterQualityReal, this returns one flat time-value list and does not stamp
        // userId.
        return RestResultDTO.newSuccess(sewagePlantService.outWaterQuality(queryDTO));
    }

}
