/*
 * Holds the filter criteria for a basic device query as a plain bean, adding device, facility,
 * division and area fields to those inherited from BaseQuery. Lombok generates the accessors, and
 * equality includes the superclass fields. Several criteria exist as a single value, a Set and,
 * for some, a String. This class keeps these forms as independent fields and parses nothing, so
 * callers choose which form to read.
 */
package com.valdanix.zhsw.device.dto.query.device;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

/**
 * @功能描述 设备基础信息查询入参对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备数据查询dto")
public class BasicDeviceQueryDTO extends BaseQuery {

    @Parameter(description = "设备所属项目id")
    private String projectId;
    @Parameter(description = "租户id")
    private String tenantId;
    @Parameter(description = "用户id")
    private String userId;
    @Parameter(description = "设施编号/名称")
    private String keyWord;
    @Parameter(description = "行政区划id")
    private String divisionId;
    @Parameter(description = "设备类型id")
    private String deviceTypeId;
    @Parameter(description = "设备类型IDs")
    private Set<String> deviceTypeIds;
    @Parameter(description = "设备编码")
    private String deviceCode;
    @Parameter(description = "基础设施类型code")
    private String facilityTypeCode;
    @Parameter(description = "基础设施类型codeStr")
    private String facilityTypeCodesStr;
    @Parameter(description = "基础设施类型code集合")
    private Set<String> facilityTypeCodes;
    @Parameter(description = "基础设施id")
    private String facilityId;
    @Parameter(description = "基础设施ids")
    private Set<String> facilityIds;
    /**
     * Described as several ids separated by commas, but stored unsplit and kept apart from
     * facilityIds.
     */
    @Parameter(description = "基础设施ids多个,隔开")
    private String facilityIdsStr;
    @Parameter(description = "框选范围查询")
    private GeometryInfoDTO geometryInfo;
    @Parameter(description = "设备状态")
    private Integer deviceStatus;
    @Parameter(description = "行政区划id集合")
    private Set<String> divisionIds;
    @Parameter(description = "行政区划id集合字符串")
    private String divisionIdsStr;
    /**
     * Uses the Boolean wrapper, so null means not given, which is distinct from false.
     */
    @Parameter(description = "是否展示阈值")
    private Boolean isShowThreshold;
    @Parameter(description = "管理单位")
    private String orgId;

    @Parameter(description = "设备id集合")
    private Set<String> deviceIds;

    /**
     * These fields are documented with Schema rather than Parameter; the documented values are 1
     * for rainwater and 2 for sewage.
     */
    @Schema(description = "片区类型 1-雨水 2-污水")
    private Integer type;
    @Schema(description = "状态")
    private Integer status;
    @Schema(description = "实时状态")
    private String realStatus;
    @Schema(description = "设施类型 1-雨水 2-污水")
    private String facilityClassCodes;
    @Schema(description = "是否不过滤状态")
    private Boolean isUnFilterStatus;
    @Schema(description = "片区id")
    private String districtId;
    @Schema(description = "是否收藏/喜欢")
    private Boolean isFavorite;
    @Parameter(description = "经纬度类型")
    private String coordinateType;

}
