/*
 * Serves the large-consumer list lookup over GET or POST, taking the tenant from an optional
 * header or else from the request body and refusing a blank tenant before the query reaches
 * LargeConsumerService.
 */
package com.valdanix.zhsw.psfw.controller.partition;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/largeConsumer")
@Tag(name = "分区-大用户")
public class LargeConsumerController {

	@Resource
	private LargeConsumerService largeConsumerService;
	
    @Operation(summary = "list")
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Object> autoMatch(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId, @RequestBody LargeConsumerQueryDto queryDTO) {
		// A non-empty header overrides any tenantId in the body; an absent or empty header leaves
		// the body value in place.
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}
		// Throws IllegalArgumentException with this message when neither source supplied a
		// non-blank tenant, so the service never receives an empty tenantId.
		Assert.hasText(queryDTO.getTenantId(), "tenantId不能为空");
		
		return RestResultDTO.newSuccess(largeConsumerService.list(queryDTO));
    }
}
