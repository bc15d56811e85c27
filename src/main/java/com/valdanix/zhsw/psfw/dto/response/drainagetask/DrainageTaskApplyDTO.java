/*
 * Holds a drainage job application as one flat record while it moves through approval. It carries
 * the request itself, what the auditor ratified, the status, the settings of the flow node now
 * holding it, and the current operator's details beside whetherCanAudit. Equality and hash code
 * take in the BaseDTO fields too.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 排水作业申请
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "排水作业申请")
public class DrainageTaskApplyDTO extends BaseDTO {

    @Schema(description = "流程id")
    private String processDefinitionId;
    @Schema(description = "版本id")
    private String versionId;
    @Schema(description = "编码")
    private String code;
    @Schema(description = "申请时间")
    private Date applyTime;
    /**
     * Region, leader, task manager and departments each come as an id or code with a display name;
     * the names are stored, not looked up here.
     */
    @Schema(description = "归属区域编码 UMS租户参数")
    private String ownerRegionCode;
    @Schema(description = "归属区域名称")
    private String ownerRegionName;
    @Schema(description = "分管领导人员id")
    private String leaderStaffId;
    @Schema(description = "分管领导人员编码")
    private String leaderStaffCode;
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
    @Schema(description = "作业负责人人员编码")
    private String taskManagerStaffCode;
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
     * From here each classification is a code plus its name, two independent fields, so setting
     * one leaves the other as it was.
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
    /**
     * Position is two nullable Doubles, longitude then latitude, kept apart from the free-text
     * address.
     */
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
    /**
     * The applied period is held three ways: yyyy-MM-dd begin and end strings, a JSON string of
     * daily slots shaped like DrainageDailyDetailDTO, and a total of hours. None is derived from
     * another here, so a change to one must be made to the others.
     */
    @Schema(description = "申请施工日期开始 yyyy-MM-dd")
    private String applyWorkDayBegin;
    @Schema(description = "申请施工日期结束 yyyy-MM-dd")
    private String applyWorkDayEnd;
    @Schema(description = "申请施工日期JSON")
    private String applyWorkDayJson;
    @Schema(description = "申请排水小时数")
    private Double applyWorkHours;
    @Schema(description = "作业范围")
    private String workScope;
    @Schema(description = "直接影响泵站id")
    private String facilityId;
    @Schema(description = "直接影响泵站名称")
    private String facilityName;
    /**
     * An Integer flag with the Double level to pump down to beside it; neither is checked against
     * the other here.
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

    /**
     * Applicant and auditor are each an id and a name; the audit time is a java.util.Date rather
     * than a string.
     */
    @Schema(description = "申请人id")
    private String applyStaffId;
    @Schema(description = "申请人名称")
    private String applyStaffName;
    @Schema(description = "审核人id")
    private String auditStaffId;
    @Schema(description = "审核人名称")
    private String auditStaffName;
    @Schema(description = "审核时间")
    private Date auditTime;
    /**
     * The ratified period repeats the applied one in the same three forms; as separate fields it
     * may differ from what was asked.
     */
    @Schema(description = "批准施工日期开始 yyyy-MM-dd")
    private String ratifyWorkDayBegin;
    @Schema(description = "批准施工日期结束 yyyy-MM-dd")
    private String ratifyWorkDayEnd;
    @Schema(description = "批准施工日期JSON")
    private String ratifyWorkDayJson;
    @Schema(description = "批准施工小时数")
    private Double ratifyWorkHours;
    @Schema(description = "状态code DrainageTaskApplyStatusEnum")
    private String statusCode;
    @Schema(description = "状态")
    private String statusName;
    @Schema(description = "状态排序号")
    private String statusOrderIndex;
    @Schema(description = "驳回原因")
    private String rejectReason;
    @Schema(description = "上一步操作时间")
    private Date preOpTime;


    /**
     * The fields from here to currentHandleLimitTime describe the flow node the application now
     * sits on, not the application itself.
     */
    @Schema(description = "当前处理节点id")
    private String currentNodeId;
    @Schema(description = "节点名称")
    private String nodeName;
    /**
     * Handler and role ids and names are one String each, while the current operator's roles
     * further down come as a List<String>.
     */
    @Schema(description = "处理人员id")
    private String staffIds;
    @Schema(description = "处理人员")
    private String staffNames;
    @Schema(description = "处理角色id")
    private String roleIds;
    @Schema(description = "处理角色")
    private String roleNames;
    /**
     * This Integer flag, like whetherUrgeHandlerNotice and whetherLimitTimeHandle, has no value
     * range in its schema; only whetherCanAudit spells out 0 and 1.
     */
    @Schema(description = "限制同部门/上级部门人员处理")
    private Integer limitCurrentOrSuperior;
    /**
     * The application field that supplies the department for that limit is named three ways: a
     * BindDeptPropertyEnum code, its label and the field name.
     */
    @Schema(description = "绑定部门字段code BindDeptPropertyEnum")
    private String bindDeptPropertyCode;
    @Schema(description = "绑定部门字段名称")
    private String bindDeptPropertyName;
    @Schema(description = "绑定部门字段")
    private String bindDeptProperty;
    @Schema(description = "是否催办通知")
    private Integer whetherUrgeHandlerNotice;
    @Schema(description = "通知方式code")
    private String noticeTypeCodes;
    @Schema(description = "通知方式名称")
    private String noticeTypeNames;

    /**
     * The time limit is an amount with a TimeUnitEnum unit, counted from the field named by
     * timeMarkProperty; currentHandleLimitTime holds the deadline itself as a Date.
     */
    @Schema(description = "是否限时处理")
    private Integer whetherLimitTimeHandle;
    @Schema(description = "处理限制时长")
    private Integer handleLimitTime;
    @Schema(description = "处理限制时长单位code  TimeUnitEnum")
    private String timeUnitCode;
    @Schema(description = "处理限制时长单位")
    private String timeUnitName;
    @Schema(description = "计时开始字段code BindDatePropertyEnum")
    private String timeMarkPropertyCode;
    @Schema(description = "计时开始字段名称")
    private String timeMarkPropertyName;
    @Schema(description = "计时开始字段")
    private String timeMarkProperty;
    @Schema(description = "当前办理处理时限")
    private Date currentHandleLimitTime;

    @Schema(description = "虚拟当前部门id")
    private String virtualCurrentDeptId;
    @Schema(description = "虚拟上级部门id")
    private String virtualUpDeptId;

    /**
     * The rest describe who is viewing the record rather than the record: the operator with
     * department and roles, the user id, and whether that person may audit.
     */
    @Schema(description = "当前操作人员id")
    private String currentStaffId;
    @Schema(description = "当前操作人员名称")
    private String currentStaffName;
    @Schema(description = "当前操作人员部门id")
    private String currentStaffDeptId;
    @Schema(description = "当前操作人员角色id")
    private List<String> currentStaffRoleIdList;
    @Schema(description = "当前用户id")
    private String userId;
    @Schema(description = "当前人员是否可审核 0否 1是")
    private Integer whetherCanAudit;
}
