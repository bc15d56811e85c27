/*
 * Holds the search criteria for weekly maintenance plan queries: identity fields, a single week or
 * a week range, unit, status and approval filters, and permission-scope sets, all exposed through
 * Lombok-generated accessors.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two
 * searches are equal only when all filters, sets included, match.
 */
@Data
public class MaintainPlanWeekSearchDTO {

    @Schema(description = "系统编码")
    private String systemCode;


    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "周期")
    private String week;

    /**
     * The range bounds are plain strings, so any ordering between them depends on the format
     * callers supply.
     */
    @Schema(description = "周期-开始")
    private String startWeek;

    @Schema(description = "周期-结束")
    private String endWeek;

    @Schema(description = "范围id")
    private String scopeId;

    @Schema(description = "养护单位id")
    private String maintainUnitId;


    @Schema(description = "养护单位ids")
    private Set<String> maintainUnitIds;

    @Schema(description = "状态")
    private String status;

    /**
     * The single status and this status set sit side by side, and nothing here ties one to the
     * other.
     */
    @Schema(description = "状态")
    private Set<String> statuses;

    @Schema(description = "审批状态")
    private String approveStatus;

    @Schema(description = "审批状态")
    private Set<String> approveStatuses;

    @Schema(description = "数据Ids")
    private Set<String> ids;

    @Schema(description = "权限类型")
    private String permissionType;

    @Schema(description = "权限养护单位")
    private Set<String> permissionMaintainUnitIds;

    @Schema(description = "权限管理单位")
    private Set<String> permissionManageUnitIds;

    @Schema(description = "权限审批状态")
    private Set<String> permissionApproveStatuses;

    @Schema(description = "权限业务类型")
    private Set<String> permissionBusinessTypeIds;
}
