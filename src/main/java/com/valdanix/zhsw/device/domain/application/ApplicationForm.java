package com.valdanix.zhsw.device.domain.application;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import com.valdanix.zhsw.device.dto.request.application.StringValueItemDTO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 申请单
 */
@TableName(value = "zhsw_application_form", autoResultMap = true)
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApplicationForm extends AbstractBaseModel {

    /**
     * 申请单号
     */
    @TableField(value = "code")
    private String code;

    /**
     * 申请单名称
     */
    @TableField(value = "name")
    private String name;

    /**
     * 申请人ID
     */
    @TableField(value = "apply_user_id")
    private String applyUserId;

    /**
     * 部门id
     */
    @TableField(value = "org_id")
    private String orgId;

    /**
     * 计划执行时间
     */
    @TableField(value = "plan_execution_time")
    private LocalDateTime planExecutionTime;

    /**
     * 合计预算金额
     */
    @TableField(value = "total_bugget_price")
    private Double totalBuggetPrice;

    /**
     * 说明
     */
    @TableField(value = "describes")
    private String describes;

    /**
     * 批准人ID
     */
    @TableField(value = "approved_user_id")
    private String approvedUserId;

    /**
     * 最终时间
     */
    @TableField(value = "over_time")
    private LocalDateTime overTime;

    /**
     * 申请单状态
     */
    @TableField(value = "status")
    private Integer status;

    /**
     * 流程实例ID
     */
    @TableField(value = "instance_id")
    private String instanceId;

    /**
     * 申请单类型
     */
    @TableField(value = "type")
    private Integer type;

    /**
     * 是否退回首节点
     */
    @TableField(value = "is_back_first")
    private Boolean isBackFirst;

    /**
     * 是否可撤回
     */
    @TableField(value = "is_can_revoke")
    private Boolean isCanRevoke;

    /**
     * 拓展字段
     */
    @TableField(typeHandler = JacksonTypeHandler.class)
    private List<StringValueItemDTO> extend;

}
