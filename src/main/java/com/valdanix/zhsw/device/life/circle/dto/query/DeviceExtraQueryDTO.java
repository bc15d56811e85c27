/*
 * Gathers device query filters on top of the inherited device entity query: facility and group
 * scope, user, time range, device ids, residual records and export settings. Lombok generates the
 * accessors, and its equals and hashCode also cover the parent's fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceExtraQueryDTO extends DeviceEntityQueryDTO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "基础设施类型")
    private String facilityType;

    /**
     * 系统类型编码
     */
    @Schema(description = "系统类型编码")
    private String businessTypeCode;

    @Schema(description = "基础设施ids")
    private List<String> facilityIds;

    @Schema(description = "最高级基础设施ids")
    private List<String> rootFacilityIds;

    @Schema(description = "分组id")
    private String groupId;

    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    /**
     * 导出字段 适配总部导出组件
     */
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "设施SubType")
    private String facilitySubType;

    /**
     * Because of JsonIgnore this set is never read from or written to JSON, so it stays null after
     * a request is bound until server code fills it.
     */
    @Schema(description = "有权限的组织机构集合")
    @JsonIgnore
    private Set<String> permissionOrgIds;

    /**
     * Starts as false, so a request that omits the field leaves it false rather than null; an
     * explicit JSON null still sets it to null.
     */
    @Schema(description = "是否使用资本性列表")
    private Boolean expenses = false;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "类型")
    private Integer type;

    @Schema(description = "设备ids")
    private Set<String> deviceIds;

    @Schema(description = "设备id列表")
    private String deviceIdList;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "查询月份")
    private String enterTime;

    /**
     * 主键集合 适配总部导出组件
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String deviceResidualIds;

    /**
     * A residual value record that getDeviceLastTime leaves out, such as the one being updated.
     */
    @Schema(description = "排除的残值id")
    private String excludeResidualId;

    @Schema(description = "是否需要关注")
    private Boolean followed;

    @Schema(description = "组织机构id")
    private String rootDeptIds;
    /**
     * Defaults to false in the same way as expenses, so omitting it from a request keeps it false.
     */
    @Schema(description = "是否需要查询全部")
    private Boolean includeDeleted = false;
}
