/*
 * Carries the filter criteria for an archive query of drainage tasks, adding task-specific
 * conditions to the inherited tenant query fields. It holds no logic of its own. Lombok's @Data
 * generates the accessors, equals, hashCode and toString. Each field is an object type, so a
 * criterion that is never set stays null.
 */
package com.valdanix.zhsw.psfw.dto.request.drainagetask;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * Lombok builds accessor names from the field names exactly as written, so a suffixed field below
 * gets methods such as getRatifyWorkBeginTime_GE.
 */
@Data
@Schema(description = "排水作业-归档查询条件")
public class DrainageTaskArchiveQueryDTO extends BaseTenantQueryDTO {

    @Schema(description = "申请id")
    private String applyId;

    @Schema(description = "是否今日归档")
    private Integer toDayArchive;

    /**
     * Dates and times in this class are plain strings, and nothing here parses them or checks
     * their format.
     */
    @Schema(description = "今日日期(让前端传递就可以支持昨日等) yyyy-MM-dd")
    private String today;

    @Schema(description = "状态编码")
    private List<String> statusCodeList;

    @Schema(description = "编码")
    private String codeLike;

    @Schema(description = "批准施工日期开始 yyyy-MM-dd")
    private String ratifyWorkDayBegin;

    @Schema(description = "批准施工日期结束 yyyy-MM-dd")
    private String ratifyWorkDayEnd;

    @Schema(description = "口径类型code 租户参数")
    private String caliberTypeCode;

    @Schema(description = "申请部门id")
    private List<String> applyDeptIdList;

    @Schema(description = "施工单位部门id")
    private List<String> workDeptIdList;

    @Schema(description = "作业事由code 租户参数")
    private List<String> workReasonCodeList;

    @Schema(description = "归属区域编码 UMS租户参数")
    private String ownerRegionCode;

    @Schema(description = "直接影响泵站id")
    private String facilityId;

    @Schema(description = "是否延期")
    private Integer whetherPostpone;

    @Schema(description = "实际施工日期开始 yyyy-MM-dd")
    private String actualWorkDayBegin;

    @Schema(description = "实际施工日期结束 yyyy-MM-dd")
    private String actualWorkDayEnd;

    @Schema(description = "当前人员id")
    private String currentStaffId;

    @Schema(description = "当前人员名称")
    private String currentStaffName;

    /**
     * Each time field has two bounds, _GE and _LE, which together give an inclusive range.
     */
    @Schema(description = "作业开始时间 大于等于条件")
    private String ratifyWorkBeginTime_GE;

    @Schema(description = "作业开始时间 小于等于条件")
    private String ratifyWorkBeginTime_LE;

    @Schema(description = "作业结束时间 大于等于条件")
    private String ratifyWorkEndTime_GE;

    @Schema(description = "作业结束时间 小于等于条件")
    private String ratifyWorkEndTime_LE;
}
