/*
 * Lists in/out water relations for a tenant, reachable under both /list and /sdk/list, which map
 * to the same handler and so return identical data.
 */
package com.valdanix.zhsw.psfw.controller.partition;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationVo;
import com.valdanix.zhsw.psfw.service.partition.WaterInAndOutRelationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/waterInAndOutRelation")
@Tag(name = "进出水关系")
public class WaterInAndOutRelationController {
	
	@Resource
	private WaterInAndOutRelationService waterInAndOutRelationService;
	
	 @Operation(summary = "list")
	    @RequestMapping(value = {"/list","/sdk/list"}, method = {RequestMethod.GET, RequestMethod.POST})
	    public RestResultDTO<List<WaterInAndOutRelationVo>> list(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId, @RequestBody WaterInAndOutRelationQueryDto queryDTO) {
			// The optional header overrides the body tenant when non-empty; otherwise the body's
			// tenantId is passed on as is, with no check that it is set.
			if (StringUtils.isNotEmpty(tenantId)) {
				queryDTO.setTenantId(tenantId);
			}
			
			// The service's List<WaterInAndOutRelationVo> is returned typed, unlike the
			// Object-typed results of the other partition controllers.
			return RestResultDTO.newSuccess(waterInAndOutRelationService.list(queryDTO));
	    }
}
