/*
 * Carries one operation record of a drainage work application to API clients: who acted and from
 * which department, when, the operation type, the review status, any approved or actual work
 * dates, and a rejection reason. Lombok @Data generates the accessors, and Swagger reads the
 * @Schema descriptions.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import javax.persistence.Column;

import lombok.Data;

/**
 * 排水作业申请-操作记录
 */
@Schema(description = "排水作业申请-操作记录")
@Data
public class DrainageTaskApplyOpRecordDTO extends BaseDTO {

    @Schema(description = "申请id")
    private String applyId;

    @Schema(description = "操作时间")
    private Date opTime;

    @Schema(description = "操作部门id")
    private String opDeptId;

    @Schema(description = "操作部门名称")
    private String opDeptName;

    @Schema(description = "操作人员id")
    private String opStaffId;

    @Schema(description = "操作人员名称")
    private String opStaffName;

    /**
     * Each code field is paired with a name field, so the code and its readable label travel
     * together.
     */
    @Schema(description = "操作类型code DrainageTaskApplyOpTypeEnum")
    private String opTypeCode;

    @Schema(description = "操作类型")
    private String opTypeName;

    @Schema(description = "审核状态code")
    private String auditStatusCode;

    @Schema(description = "审核状态")
    private String auditStatusName;

    /**
     * Unlike opTime, work dates are yyyy-MM-dd strings, so they carry no time of day or zone.
     */
    @Schema(description = "批准施工日期开始 yyyy-MM-dd")
    private String ratifyWorkDayBegin;

    @Schema(description = "批准施工日期结束 yyyy-MM-dd")
    private String ratifyWorkDayEnd;

    /**
     * The column is declared as nullable text, so the JSON is not bound by a varchar length.
     */
    @Schema(description = "批准施工日期JSON")
    @Column(columnDefinition = " text null")
    private String ratifyWorkDayJson;

    @Schema(description = "驳回原因")
    @Column(columnDefinition = " text null ")
    private String rejectReason;

    /**
     * A single day, unlike the approved period, which has a begin and an end.
     */
    @Schema(description = "实际施工日期 yyyy-MM-dd")
    private String actualWorkDay;
}
