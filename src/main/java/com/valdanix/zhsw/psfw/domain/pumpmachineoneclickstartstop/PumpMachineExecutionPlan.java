package com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 实体类
 */
@Schema(description = "泵机一键启停-执行预案")
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(PumpMachineExecutionPlan.TABLE_NAME)
@Entity(name = PumpMachineExecutionPlan.TABLE_NAME)
public class PumpMachineExecutionPlan extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_pump_machine_execution_plan";

    /**
     * 预案编号
     */
    @Schema(description = "预案编号")
    @TableField(value = "plan_code")
    @Column(columnDefinition = " varchar(50) comment '预案编号'")
    private String planCode;

    /**
     * 预案名称
     */
    @Schema(description = "预案名称")
    @TableField(value = "plan_name")
    @Column(columnDefinition = " varchar(50) comment '预案名称'")
    private String planName;

    /**
     * 创建人id
     */
    @Schema(description = "创建人id")
    @TableField(value = "create_user_id")
    @Column(columnDefinition = " varchar(50) comment '创建人id'")
    private String createUserId;

    /**
     * 创建人名称
     */
    @Schema(description = "创建人名称")
    @TableField(value = "create_user_name")
    @Column(columnDefinition = " varchar(50) comment '创建人名称'")
    private String createUserName;

    /**
     * 更新人id
     */
    @Schema(description = "更新人id")
    @TableField(value = "update_user_id")
    @Column(columnDefinition = " varchar(50) comment '更新人id'")
    private String updateUserId;

    /**
     * 更新人名称
     */
    @Schema(description = "更新人名称")
    @TableField(value = "update_user_name")
    @Column(columnDefinition = " varchar(50) comment '更新人名称'")
    private String updateUserName;

    /**
     * 排序号
     */
    @Schema(description = "排序号")
    @TableField(value = "order_index")
    @Column(columnDefinition = " int comment '排序号'")
    private Integer orderIndex;
}
