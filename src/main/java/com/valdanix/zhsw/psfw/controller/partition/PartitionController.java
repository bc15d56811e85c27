/*
 * Exposes partition settings: reading one partition, creating or updating it,
 * district-to-full-name and district-to-first-level lookups, a paged in/out water relation query,
 * and automatic matching of large consumers and monitoring points. Each handler reads the tenant
 * from the required tenantId header, sets it on the request data or passes it alongside, and hands
 * the rest straight to PartitionService, LargeConsumerService or MonitoringPointService. The
 * return value is wrapped in a success RestResultDTO. The controller keeps no state between calls
 * beyond the three injected services.
 */
package com.valdanix.zhsw.psfw.controller.partition;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.PartitionDto;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;
import com.valdanix.zhsw.psfw.service.partition.MonitoringPointService;
import com.valdanix.zhsw.psfw.service.partition.PartitionService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/partition")
@Tag(name = "分区设置")
public class PartitionController {

	@Resource
	private PartitionService partitionService;
	
	@Resource
	private LargeConsumerService largeConsumerService;
	
	@Resource
	private MonitoringPointService monitoringPointService;
	
    @Operation(summary = "查询")
    @RequestMapping(value = "/getOne", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> autoMatch(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestParam String districtId) {
		return RestResultDTO.newSuccess(partitionService.getById(districtId, tenantId));
    }
    
    @Operation(summary = "新增")
    @PostMapping("/create")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId, @Validated @RequestBody PartitionDto dto) {
              // The header tenant always replaces any tenantId in the body; @Validated has already
              // run bean validation on the body before this line.
              dto.setTenantId(tenantId);
        partitionService.createOrUpdate(dto);
            return RestResultDTO.newSuccess();
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId, @Validated @RequestBody PartitionDto dto) {
                // Same service call as /create, so the two routes behave identically here; any
                // difference between inserting and updating is decided inside createOrUpdate.
                dto.setTenantId(tenantId);
        partitionService.createOrUpdate(dto);
            return RestResultDTO.newSuccess();
    }

    
    
    @Operation(summary = "查询进出水关系数据")
    @RequestMapping(value = "/getWaterInAndOutRelation", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> getWaterInAndOutRelation(@Parameter(description = "租户ID") @RequestHeader String tenantId,
		    @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC)Pageable pageable, @RequestParam(required = false) String facilityCodeName, @RequestBody MonitorFactorQuerySdkDTO dto) {
		// Paging comes from the page, size and sort request parameters. With no sort given it
		// defaults to createTime descending, and @PageableDefault sets a page size of 10.
		// facilityCodeName is an optional query filter, and the factor query itself is read from
		// the required body.
		return RestResultDTO.newSuccess(partitionService.getWaterInAndOutRelation(tenantId, dto, pageable, facilityCodeName));
    }
    
    @Operation(summary = "查询分区id对应分区完整name")
    @RequestMapping(value = "/getAreaIdToFullName", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> getAreaIdToFullName(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
		return RestResultDTO.newSuccess(partitionService.getAreaIdToFullName(tenantId));
    }
    
    @Operation(summary = "查询分区id对应一级分区")
    @RequestMapping(value = "/getAreaIdToFirstArea", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> getAreaIdToFirstArea(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
		return RestResultDTO.newSuccess(partitionService.getAreaIdToFirstArea(tenantId));
    }
    
	@Operation(summary = "自动匹配大用户")
	@RequestMapping(value = "/largeConsumerAutoMatch", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> largeConsumerAutoMatch(@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@RequestBody LargeConsumerQueryDto queryDTO) {
		// The header is required here, so Spring rejects a request without it before this runs;
		// only a header sent empty leaves the body's tenantId untouched. Unlike the
		// /api/largeConsumer list, there is no blank-tenant check.
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}

		return RestResultDTO.newSuccess(largeConsumerService.autoMatch(queryDTO));
	}
	
	@Operation(summary = "自动匹配监测点")
	@RequestMapping(value = "/monitoringPointAutoMatch", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> autoMatch(@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@RequestBody MonitoringPointQueryDto queryDTO) {
		// Same tenant handling as the large-consumer match, then delegates to
		// MonitoringPointService.
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}

		return RestResultDTO.newSuccess(monitoringPointService.autoMatch(queryDTO));
	}
}
