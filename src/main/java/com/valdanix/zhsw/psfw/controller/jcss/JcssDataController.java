/*
 * Exposes facility-data queries under /api/jcss/jcssData, each taking a JSON query body and
 * returning the service result wrapped in a success RestResultDTO. Before delegating to
 * IJcssDataService, the handler copies the optional tenant and user headers into the query body. A
 * header replaces a body value only when it contains non-whitespace text, so a caller that sends
 * no headers can still supply the tenant in the body.
 */
package com.valdanix.zhsw.psfw.controller.jcss;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.jcss.JcssDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.jcss.FacilityTypeGroupDTO;
import com.valdanix.zhsw.psfw.service.api.jcss.IJcssDataService;

import io.swagger.annotations.ApiParam;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "基础设施数据")
@RestController
@RequestMapping("/api/jcss/jcssData")
public class JcssDataController {

    /**
     * Field-injected service used by both endpoints; the controller holds no other state.
     */
    @Autowired
    private IJcssDataService jcssDataService;

    /**
     * 获取设施列表(根据设施类型分组)
     *
     * @param userId 用户Id
     * @param tenantId 租户Id
     * @param queryDTO 入参
     * @return RestResultDTO<List<FacilityTypeGroupDTO>> 设施列表
     */
    @Operation(summary = "获取设施列表(根据设施类型分组)")
    @PostMapping(value = "/listFacilityTypeGroupDTOList")
    public RestResultDTO<List<FacilityTypeGroupDTO>> listFacilityTypeGroupDTOList(
            @ApiParam(value = "租户ID") @RequestHeader(required = false) String tenantId,
            @ApiParam(value = "用户ID") @RequestHeader(required = false) String userId,
            @ApiParam(value = "入参") @RequestBody JcssDataQueryDTO queryDTO) {
        // Spring's Assert.notEmpty throws IllegalArgumentException when the facility type codes
        // are null or empty, so the grouping service is never called without at least one type.
        Assert.notEmpty(queryDTO.getFacilityTypeCodes(), "设施类别不能为空!");
        // StrUtil.isNotBlank skips null, empty and whitespace-only headers; for example, a
        // tenantId header of "  " leaves the body's tenantId untouched.
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        // The service receives the query with the header-derived tenant and user already merged
        // in.
        List<FacilityTypeGroupDTO> dataList = jcssDataService.listFacilityTypeGroupDTOList(queryDTO);
        return RestResultDTO.newSuccess(dataList);
    }

    /**
     * 根据片区获取设施列表
     *
     * @param userId 用户Id
     * @param tenantId 租户Id
     * @param queryDTO 入参
     * @return RestResultDTO<List<FacilityDTO>> 设施列表
     */
    @Operation(summary = "根据片区获取设施列表")
    @PostMapping(value = "/listFacilityByArea")
    public RestResultDTO<List<FacilityDTO>> listFacilityByArea(
            @ApiParam(value = "租户ID") @RequestHeader(required = false) String tenantId,
            @ApiParam(value = "用户ID") @RequestHeader(required = false) String userId,
            @ApiParam(value = "入参") @RequestBody JcssDataQueryDTO queryDTO) {
        // Only the tenant header is merged here, so the user id the service sees is whatever the
        // request body carries; facility type codes are not checked on this path.
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        return RestResultDTO.newSuccess(jcssDataService.listFacilityByArea(queryDTO));
    }
}
