/*
 * Entity for one operation record of a one-click pump start/stop plan, mapped to the same table by
 * both MyBatis-Plus (TableName, TableField) and JPA (Entity, Column). It stores a copy of the
 * plan's id, code, name, creator and creation time next to who ran the operation, when, of which
 * type and on how many pumps. Lombok generates the accessors and the equality and string methods.
 */
package com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hash code include the inherited fields because callSuper is true, but the generated
 * toString leaves them out.
 */
@Schema(description = "泵机一键启停-操作记录主信息")
@TableName(PumpMachineOperateRecord.TABLE_NAME)
@Entity(name = PumpMachineOperateRecord.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class PumpMachineOperateRecord extends AbstractBaseDeleteModel {
    /**
     * Both the MyBatis-Plus and the JPA mapping read this one constant, so a table rename only
     * changes this value.
     */
    public static final String TABLE_NAME = "zhsw_pump_machine_operate_record";

    @Schema(description = "预案id")
    @TableField(value = "plan_id")
    @Column(columnDefinition = " varchar(50) comment '预案id'")
    private String planId;

    @Schema(description = "预案编号")
    @TableField(value = "plan_code")
    @Column(columnDefinition = " varchar(50) comment '预案编号'")
    private String planCode;

    @Schema(description = "预案名称")
    @TableField(value = "plan_name")
    @Column(columnDefinition = " varchar(50) comment '预案名称'")
    private String planName;

    /**
     * Jackson reads and writes this as text in the given pattern, to whole seconds, so fractions
     * of a second are dropped on output.
     */
    @Schema(description = "预案创建时间")
    @TableField(value = "plan_create_time")
    @Column(columnDefinition = " datetime comment '预案创建时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planCreateTime;

    @Schema(description = "预案创建人id")
    @TableField(value = "plan_create_user_id")
    @Column(columnDefinition = " varchar(50) comment '预案创建人id'")
    private String planCreateUserId;

    @Schema(description = "预案创建人名称")
    @TableField(value = "plan_create_user_name")
    @Column(columnDefinition = " varchar(50) comment '预案创建人名称'")
    private String planCreateUserName;

    @Schema(description = "相关泵机数")
    @TableField(value = "pump_machine_num")
    @Column(columnDefinition = " int comment '相关泵机数'")
    private Integer pumpMachineNum;

    /**
     * The numeric key and its text value are stored side by side, and nothing in this class keeps
     * them in agreement.
     */
    @Schema(description = "操作类型key")
    @TableField(value = "handle_type_key")
    @Column(columnDefinition = " int comment '操作类型key'")
    private Integer handleTypeKey;

    @Schema(description = "操作类型value")
    @TableField(value = "handle_type_value")
    @Column(columnDefinition = " varchar(50) comment '操作类型value'")
    private String handleTypeValue;

    /**
     * Uses the same JSON pattern and zone as the plan creation time.
     */
    @Schema(description = "操作时间")
    @TableField(value = "operate_time")
    @Column(columnDefinition = " datetime comment '操作时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateTime;

    @Schema(description = "操作人id")
    @TableField(value = "operate_user_id")
    @Column(columnDefinition = " varchar(50) comment '操作人id'")
    private String operateUserId;

    @Schema(description = "操作人名称")
    @TableField(value = "operate_user_name")
    @Column(columnDefinition = " varchar(50) comment '操作人名称'")
    private String operateUserName;
}
