/*
 * Holds the filter criteria for a yearly maintenance plan search as plain mutable fields, and
 * Lombok @Data generates the accessors, equals, hashCode and toString. Most unit and status
 * criteria come in both a single-value form and a Set form. The permission-prefixed Sets carry
 * allowed units, approval states and business types beside the chosen filters. Nothing here checks
 * ranges or agreement between paired fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class MaintainPlanYearSearchDTO {
    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "系统编码")
    private String systemCode;

    @Schema(description = "年度-开始")
    private String startYear;

    @Schema(description = "年度-结束")
    private String endYear;

    @Schema(description = "范围id")
    private String scopeId;

    @Schema(description = "养护单位id")
    private String maintainUnitId;

    @Schema(description = "养护单位ids")
    private Set<String> maintainUnitIds;

    @Schema(description = "管理单位Id")
    private String manageUnitId;

    @Schema(description = "管理单位Ids")
    private Set<String> manageUnitIds;

    /**
     * Both annotations use the same "yyyy-MM-dd HH:mm:ss" pattern, so a JSON body and a bound
     * request parameter are read in the same way, and only the JSON side names the GMT+8 zone.
     */
    @Schema(description = "报送日期-开始")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime submitTimeStart;

    @Schema(description = "报送日期-结束")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime submitTimeEnd;

    @Schema(description = "状态")
    private String status;

    /**
     * This is the multi-value counterpart of status above, kept as a separate field, so setting
     * one leaves the other null.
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
