/*
 * Serves the device-topic statistics endpoints under /api/device/deviceSubject, all POST with a
 * DeviceSubjectQueryDTO JSON body. Each handler first folds the optional tenantId and userId
 * headers into that DTO, then hands the DTO to DeviceSubjectService and wraps the result in a
 * success RestResultDTO. A header overrides the body's value only when it holds non-whitespace
 * text; otherwise whatever the body carried is kept, possibly null. Two handlers also check
 * required body fields with Spring Assert before calling the service.
 */
package com.valdanix.zhsw.psfw.controller.device;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.device.DeviceSubjectQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceClassificationStatisticDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceFacilityDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceStatisticOverviewDTO;
import com.valdanix.zhsw.psfw.service.api.device.DeviceSubjectService;

import io.swagger.annotations.ApiParam;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 *
 *@Description: 设备专题
 */
@SuppressWarnings("all")
@Tag(name = "设备专题")
@RestController
@RequestMapping("/api/device/deviceSubject")
public class DeviceSubjectController {
    @Autowired
    private DeviceSubjectService deviceSubjectService;

    @Operation(summary = "情况总览")
    @PostMapping("/statisticOverview")
    public RestResultDTO<DeviceStatisticOverviewDTO> statisticOverview(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        // StrUtil.isNotBlank treats null, empty and whitespace-only as blank. A header of "  "
        // leaves the body's tenantId untouched, while "t1" replaces it.
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // The same rule applies to userId. The two headers are applied independently, so one value
        // may come from the header and the other from the body.
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        // The merge must finish before this call, because the DTO is the only way tenant and user
        // context reach the service.
        DeviceStatisticOverviewDTO deviceStatisticOverviewDTO = deviceSubjectService.statisticOverview(queryDTO);
        return RestResultDTO.newSuccess(deviceStatisticOverviewDTO);
    }

    /**
     * Returns the whole list without paging, in contrast to pageDeviceFacilityGd, which returns a
     * DataStoreDTO page.
     */
    @Operation(summary = "获取右侧列表")
    @PostMapping("/listDeviceFacility")
    public RestResultDTO<List<DeviceFacilityDTO>> listDeviceFacility(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        List<DeviceFacilityDTO> dataList = deviceSubjectService.listDeviceFacility(queryDTO);
        return RestResultDTO.newSuccess(dataList);
    }

    /**
     * This handler and the next two differ only in which service method they call: grouping by
     * device type, install district or facility type. The header merge and the wrapping are
     * identical.
     */
    @Operation(summary =  "设备特性统计(设备类型分组统计)")
    @PostMapping("/deviceTypeGroupStatistic")
    public RestResultDTO<List<DeviceClassificationStatisticDTO>> deviceTypeGroupStatistic(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        List<DeviceClassificationStatisticDTO> dataList = deviceSubjectService.deviceTypeGroupStatistic(queryDTO);
        return RestResultDTO.newSuccess(dataList);
    }

    @Operation(summary = "安装位置统计-分区(设备所属设施安装分区统计)")
    @PostMapping("/deviceAreaGroupStatistic")
    public RestResultDTO<List<DeviceClassificationStatisticDTO>> deviceAreaGroupStatistic(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        List<DeviceClassificationStatisticDTO> dataList = deviceSubjectService.deviceAreaGroupStatistic(queryDTO);
        return RestResultDTO.newSuccess(dataList);
    }

    @Operation(summary = "安装位置统计-站点类型(设备所属设施类型统计)")
    @PostMapping("/deviceFacilityTypeGroupStatistic")
    public RestResultDTO<List<DeviceClassificationStatisticDTO>> deviceFacilityTypeGroupStatistic(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        List<DeviceClassificationStatisticDTO> dataList = deviceSubjectService.deviceFacilityTypeGroupStatistic(queryDTO);
        return RestResultDTO.newSuccess(dataList);
    }

    /**
     * Returns a DataStoreDTO page rather than a plain list. No Pageable is bound here, so the DTO
     * body is the only input the service gets.
     */
    @Operation(summary = "分页获取右侧列表(管段)")
    @PostMapping("/pageDeviceFacilityGd")
    public RestResultDTO<DataStoreDTO<DeviceFacilityDTO>> pageDeviceFacilityGd(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        DataStoreDTO<DeviceFacilityDTO> dataList = deviceSubjectService.pageDeviceFacilityGd(queryDTO);
        return RestResultDTO.newSuccess(dataList);
    }

    /**
     * Returns the vfs DataStore type, not the DataStoreDTO used by the other paged endpoint.
     */
    @Operation(summary = "分页查询设施")
    @PostMapping("/pageFacility")
    public RestResultDTO<DataStore<FacilityDTO>> pageFacility(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        // Validation runs before the header merge. A null, empty or whitespace-only
        // facilityTypeCode makes Assert.hasText throw IllegalArgumentException with the given
        // message, so the service is never called.
        Assert.hasText(queryDTO.getFacilityTypeCode(), "设施类型code不能为空");
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        return RestResultDTO.newSuccess(deviceSubjectService.pageFacility(queryDTO));
    }

    @Operation( summary = "查询district下的站点数量和报警的站点数量")
    @PostMapping("/getAlarmNumByDistrict")
    public RestResultDTO<Map<String,Integer>> getAlarmNumByDistrict(
        @ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
        @ApiParam("用户ID") @RequestHeader(required = false) String userId,
        @ApiParam("入参") @RequestBody DeviceSubjectQueryDTO queryDTO) {
        // CollUtil.isNotEmpty is false for both a null and an empty list, so districtIds of null
        // or [] fails here with IllegalArgumentException, while a list like ["d1"] passes.
        Assert.isTrue(CollUtil.isNotEmpty(queryDTO.getDistrictIds()), "片区id不能为空");
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isNotBlank(userId)) {
            queryDTO.setUserId(userId);
        }
        // The map is returned exactly as the service built it; its keys and counts are not checked
        // or reshaped here.
        return RestResultDTO.newSuccess(deviceSubjectService.getAlarmNumByDistrict(queryDTO));
    }

}
