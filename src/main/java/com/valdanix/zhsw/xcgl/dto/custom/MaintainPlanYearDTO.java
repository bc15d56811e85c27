/*
 * Carries one yearly maintenance plan record for JSON exchange, and Lombok generates its
 * accessors. Several concepts appear as an id field plus a name field, or a value plus a "Str"
 * field. Nothing in this class keeps those pairs in step.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
@EqualsAndHashCode(callSuper = false)
public class MaintainPlanYearDTO extends AbstractBaseTenantDTO<MaintainPlanYearDTO> {

    @Schema(description = "年度")
    private String year;

    @Schema(description = "养护范围")
    private String scopeId;

    @Schema(description = "养护范围")
    private String scopeName;

    @Schema(description = "养护单位")
    private String maintainUnitId;

    @Schema(description = "养护单位")
    private String maintainUnitName;

    @Schema(description = "管理单位")
    private String manageUnitId;

    @Schema(description = "管理单位")
    private String manageUnitName;

    @Schema(description = "业务类型")
    private String businessTypeId;

    @Schema(description = "业务类型")
    private String businessTypeName;

    @Schema(description = "截至日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate deadline;

    @Schema(description = "报送日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime submitTime;

    @Schema(description = "报送日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate submitDate;

    @Schema(description = "报送人id")
    private String submitUserId;

    @Schema(description = "报送人名称")
    private String submitUserName;

    @Schema(description = "报送内容")
    private String files;

    @Schema(description = "备注")
    private String memo;

    @Schema(description = "状态")
    private String status;

    @Schema(description = "状态")
    private String statusStr;

    @Schema(description = "审批状态")
    private String approveStatus;

    @Schema(description = "审批状态")
    private String approveStatusStr;

    @Schema(description = "超时状态")
    private Boolean overTime;

    @Schema(description = "超时状态")
    private String overTimeStr;
}
