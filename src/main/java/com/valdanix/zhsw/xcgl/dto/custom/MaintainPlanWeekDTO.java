/*
 * Holds one weekly maintenance plan record for JSON exchange. Each referenced entity appears as an
 * id field paired with a name field. Each state appears as a value paired with a second String
 * sharing its description. Jackson writes and reads dates in fixed patterns at GMT+8. Lombok @Data
 * generates the accessors.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
public class MaintainPlanWeekDTO extends AbstractBaseTenantDTO<MaintainPlanWeekDTO> {
    @Schema(description = "周期")
    private String week;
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
    /**
     * Shares its description with submitDate below, which keeps only the calendar day; this field
     * keeps time of day as well, as yyyy-MM-dd HH:mm:ss.
     */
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
    @Schema(description = "状态")
    private String status;
    @Schema(description = "状态")
    private String statusStr;
    @Schema(description = "审批状态")
    private String approveStatus;
    @Schema(description = "审批状态")
    private String approveStatusStr;
    /**
     * A boxed Boolean, so it can be null as well as true or false; overTimeStr shares its
     * description as a String.
     */
    @Schema(description = "超时状态")
    private Boolean overTime;
    @Schema(description = "超时状态")
    private String overTimeStr;
}
