/*
 * Carries the full detail of a technical-modification application form for a response. It holds
 * the form's header fields, the devices it covers, and the workflow process instance with the
 * latest task on each node. Date-time fields are serialized as text in a second-precision pattern.
 */
package com.valdanix.zhsw.device.dto.respose.application;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceDTO;
import com.valdanix.zhsw.device.dto.request.application.StringValueItemDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class ApplicationFormDetailDTO {
    private String id;
    private String tenantId;    //租户

    @Schema(description = "技改单编号")
    private String applicationFormCode;

    @Schema(description = "技改单名称")
    private String applicationFormName;

    @Schema(description = "申请人id")
    private String applyUserId;

    @Schema(description = "申请人名称")
    private String applyUserName;

    @Schema(description = "审批人id")
    private String approvedUserId;

    @Schema(description = "审批人名称")
    private String approvedUserName;

    @Schema(description = "申请时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;

    /**
     * Codes run from 1 to 5 as listed; statusName is a separate field that nothing here derives
     * from status, so the two must be filled in to match.
     */
    @Schema(description = "状态 1.初审中 2.复审中 3.核算中 4.已通过 5.不通过")
    private Integer status;

    @Schema(description = "状态名称")
    private String statusName;

    @Schema(description = "实际完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime overTime;

    @Schema(description = "所属单位")
    private String orgId;

    @Schema(description = "所属单位名称")
    private String orgName;

    @Schema(description = "计划执行时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planExecutionTime;

    @Schema(description = "计划结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planEndTime;

    /**
     * Wrapper type, so it stays null when no budget is given, unlike a primitive that would
     * default to 0.
     */
    @Schema(description = "预算总价")
    private Double totalBuggetPrice;
    @Schema(description = "需求描述")
    private String describes;
    /**
     * A Boolean wrapper, so it has three states: true, false or null when unset.
     */
    @Schema(description = "是否退回第一个节点")
    private Boolean isBackFirst;
    /**
     * Identifies the workflow run whose node detail is carried in processInstanceDetailDTO.
     */
    @Schema(description = "流程实例id")
    private String instanceId;
    @Schema(description = "设备信息")
    private List<DeviceApplicationFormDTO> devices;
    @Schema(description = "节点信息")
    private ProcessInstanceDetailDTO processInstanceDetailDTO;
    /**
     * Holds the most recent task for each process node, not every task.
     */
    @Schema(description = "每个节点最后信息")
    List<TaskInstanceDTO> lastTaskInfo;
    /**
     * Free-form extra values kept as items beside the fixed fields.
     */
    private List<StringValueItemDTO> extend; // 拓展字段
    @Schema(description = "类型")
    private Integer type;
}
