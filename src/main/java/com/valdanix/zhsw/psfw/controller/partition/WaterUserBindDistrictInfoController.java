/*
 * Manages water users bound to a district area through a paged query, an unpaged query, a bulk
 * save for one area, and automatic matching. The query and match handlers let a non-empty tenantId
 * header override the body's tenant before calling WaterUserBindDistrictInfoService. The bulk save
 * instead passes the header tenant and the area id and name to the service as separate arguments.
 */
package com.valdanix.zhsw.psfw.controller.partition;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoVo;
import com.valdanix.zhsw.psfw.service.partition.WaterUserBindDistrictInfoService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/waterUserBindDistrictInfo")
@Tag(name = "片区绑定用水户")
public class WaterUserBindDistrictInfoController{

	@Resource
	private WaterUserBindDistrictInfoService waterUserBindDistrictInfoService;
	
    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<WaterUserBindDistrictInfoVo>> page(@ParameterObject
    		@PageableDefault(sort = "createTime", direction = Sort.Direction.DESC)Pageable pageable,
    		@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody WaterUserBindDistrictInfoQueryDto queryDTO) {
		// The header is required, so this check only matters when it is sent empty, in which case
		// the body's tenantId is kept.
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}
		
		return RestResultDTO.newSuccess(waterUserBindDistrictInfoService.getAllPage(pageable, queryDTO));
    }

    /**
     * Same filter as page but unpaged: only a Sort is bound, defaulting to createTime descending,
     * and the service receives no page bounds.
     */
    @Operation(summary = "列表")
    @RequestMapping(value = "list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<WaterUserBindDistrictInfoVo>> list(@ParameterObject
    		@SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
    		@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody WaterUserBindDistrictInfoQueryDto queryDTO) {
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}
        return RestResultDTO.newSuccess(waterUserBindDistrictInfoService.list(sort,queryDTO));
    }
    
    @Operation(summary = "批量新增")
    @RequestMapping(value = "saveList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<WaterUserBindDistrictInfoVo>> saveList(@Parameter(description = "租户ID") String areaId, 
    		@Parameter(description = "租户ID") String areaName, @Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody List<WaterUserBindDistrictInfoDto> doList) {
    	// areaId and areaName carry no annotation, so Spring binds them as optional request
    	// parameters and they may arrive null; the whole body list is handed over with them in one
    	// call.
    	waterUserBindDistrictInfoService.saveList(doList, tenantId, areaId, areaName);
        // No saved records are sent back; the response is a success with null data despite the
        // List return type.
        return RestResultDTO.newSuccess(null);
    }
    
	@Operation(summary = "自动匹配用水户信息")
	@RequestMapping(value = "/waterUserAutoMatch", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> autoMatch(@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@RequestBody WaterUserBindDistrictInfoQueryDto queryDTO) {
		// Same tenant override as page and list before the match runs.
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}

		return RestResultDTO.newSuccess(waterUserBindDistrictInfoService.autoMatch(queryDTO));
	}
}
