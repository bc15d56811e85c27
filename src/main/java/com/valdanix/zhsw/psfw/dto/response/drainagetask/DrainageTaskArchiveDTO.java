/*
 * Records a drainage job once done, repeating most of the application's fields under applyId.
 * Where the application has a date range and a JSON of days, this keeps one ratified day with
 * HH:mm times. It then adds the actual day, times and hours, a postponement flag, the pump level
 * reached, the sewage discharged, a remark and an archive status of its own. Equality includes the
 * BaseDTO fields.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 排水作业归档
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "排水作业归档")
public class DrainageTaskArchiveDTO extends BaseDTO {

    /**
     * The application details below are fields of this record, not read through this id, so they
     * keep their values if the application changes.
     */
    @Schema(description = "申请id")
    private String applyId;

    @Schema(description = "流程id")
    private String processDefinitionId;

    @Schema(description = "版本id")
    private String versionId;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "归属区域编码 UMS租户参数")
    private String ownerRegionCode;

    @Schema(description = "归属区域名称")
    private String ownerRegionName;

    /**
     * People here are id, name and phone only, without the staff codes the application carries.
     */
    @Schema(description = "分管领导人员id")
    private String leaderStaffId;

    @Schema(description = "分管领导人员名称")
    private String leaderStaffName;

    @Schema(description = "分管领导人员联系电话")
    private String leaderContactPhone;

    @Schema(description = "申请部门id")
    private String applyDeptId;

    @Schema(description = "申请部门名称")
    private String applyDeptName;

    @Schema(description = "作业负责人人员id")
    private String taskManagerStaffId;

    @Schema(description = "作业负责人人员名称")
    private String taskManagerStaffName;

    @Schema(description = "作业负责人人员联系电话")
    private String taskManagerContactPhone;

    @Schema(description = "施工单位部门id")
    private String workDeptId;

    @Schema(description = "施工单位部门名称")
    private String workDeptName;

    @Schema(description = "施工负责人名称")
    private String workManagerName;

    @Schema(description = "施工负责人联系电话")
    private String workManagerContactPhone;

    /**
     * Classifications are code and name pairs set independently of each other.
     */
    @Schema(description = "设施类型code")
    private String facilityTypeCode;

    @Schema(description = "设施类型名称")
    private String facilityTypeName;

    @Schema(description = "口径类型code 租户参数")
    private String caliberTypeCode;

    @Schema(description = "口径类型名称")
    private String caliberTypeName;

    @Schema(description = "材质类型code 租户参数")
    private String materialTypeCode;

    @Schema(description = "材质类型名称")
    private String materialTypeName;

    @Schema(description = "泵站类型code 租户参数")
    private String pumpStationTypeCode;

    @Schema(description = "泵站类型名称")
    private String pumpStationTypeName;

    @Schema(description = "工程名称")
    private String projectName;

    @Schema(description = "作业平面简图")
    private String workPlanSketch;

    @Schema(description = "经度")
    private Double lng;

    @Schema(description = "纬度")
    private Double lat;

    @Schema(description = "地点")
    private String address;

    @Schema(description = "作业事由code 租户参数")
    private String workReasonCode;

    @Schema(description = "作业事由名称")
    private String workReasonName;

    @Schema(description = "作业范围")
    private String workScope;

    @Schema(description = "直接影响泵站id")
    private String facilityId;

    @Schema(description = "直接影响泵站名称")
    private String facilityName;

    /**
     * The planned pump-down flag and level; actualPumpLowLevel further down records the level
     * reached, so the two can be compared.
     */
    @Schema(description = "限制抽低液位")
    private Integer limitPumpLowLevel;

    @Schema(description = "抽低泵站液位至")
    private Double pumpLowLevel;

    @Schema(description = "主要影响用户")
    private String mainInfluenceAccount;

    @Schema(description = "影响户数")
    private Integer influenceAccountNumber;

    @Schema(description = "用户停排")
    private Integer accountStopDrainage;

    @Schema(description = "工作内容")
    private String workContent;

    @Schema(description = "附件")
    private String attachFile;

    @Schema(description = "申请人id")
    private String applyStaffId;

    @Schema(description = "申请人名称")
    private String applyStaffName;

    /**
     * Ratified work here is a single day, with start and end as HH:mm strings and hours as a
     * separate Double; the archive keeps no date range or JSON.
     */
    @Schema(description = "批准施工日期 yyyy-MM-dd")
    private String ratifyWorkDay;

    @Schema(description = "批准施工时刻 HH:mm")
    private String ratifyWorkTimeBegin;

    @Schema(description = "批准施工时刻 HH:mm")
    private String ratifyWorkTimeEnd;

    @Schema(description = "批准施工小时数")
    private Double ratifyWorkHours;

    @Schema(description = "排水类别code DrainageTypeEnum")
    private String drainageTypeCode;

    @Schema(description = "排水类别")
    private String drainageTypeName;

    /**
     * Actual day, times and hours line up field by field with the ratified ones, so a ratified 4.0
     * hours can be set beside an actual 5.5.
     */
    @Schema(description = "实际施工日期 yyyy-MM-dd")
    private String actualWorkDay;

    @Schema(description = "实际施工时刻 HH:mm")
    private String actualWorkTimeBegin;

    @Schema(description = "实际施工时刻 HH:mm")
    private String actualWorkTimeEnd;

    @Schema(description = "实际施工小时数")
    private Double actualWorkHours;

    /**
     * An Integer flag held apart from the dates; nothing here derives it by comparing ratified and
     * actual.
     */
    @Schema(description = "是否延期")
    private Integer whetherPostpone;

    @Schema(description = "实际抽低泵站液位至")
    private Double actualPumpLowLevel;

    @Schema(description = "污水排量")
    private Double sewageDischarge;

    @Schema(description = "备注")
    private String remark;

    /**
     * Archive status codes come from DrainageTaskArchiveStatusEnum, not the application's status
     * enum.
     */
    @Schema(description = "归档状态code DrainageTaskArchiveStatusEnum")
    private String statusCode;

    @Schema(description = "归档状态")
    private String statusName;

    /**
     * The current operator is just an id and a name, without the department, roles or audit flag
     * the application carries.
     */
    @Schema(description = "当前操作人员id")
    private String currentStaffId;
    @Schema(description = "当前操作人员名称")
    private String currentStaffName;
}
