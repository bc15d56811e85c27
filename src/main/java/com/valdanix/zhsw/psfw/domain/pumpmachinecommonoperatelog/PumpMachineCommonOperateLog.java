/*
 * Maps one row of the pump command log table as an entity that both MyBatis-Plus (TableName,
 * TableField) and JPA (Entity, Column) use, so both layers read and write the same column names.
 * Each row ties a source business record and its batch number to an area, a pump station and a
 * device. It then records the operation, the status before it, and later the send and execution
 * outcomes with the times they were filled in. Most coded values are stored twice, as an integer
 * key column and a varchar value column beside it, and no code here keeps the two in step.
 */
package com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog;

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

/**
 * callSuper = true makes Lombok's generated equals and hashCode also compare the fields inherited
 * from AbstractBaseDeleteModel, not only the columns declared here.
 */
@EqualsAndHashCode(callSuper = true)
@Schema(description = "泵机通用指令发送日志")
@TableName(PumpMachineCommonOperateLog.TABLE_NAME)
@Entity(name = PumpMachineCommonOperateLog.TABLE_NAME)
@Data
public class PumpMachineCommonOperateLog extends AbstractBaseDeleteModel {

    /**
     * Both TableName and Entity use this one constant, so renaming it moves the table for both
     * mappings at once.
     */
    public static final String TABLE_NAME = "zhsw_pump_machine_common_operate_log";

    /**
     * Together with objectId, identifies the business record that produced this command;
     * objectDetailId below narrows it to one detail entry.
     */
    @Schema(description = "业务数据类型key")
    @TableField(value = "source_key")
    @Column(columnDefinition = " varchar(50) comment '业务数据类型key'")
    private String sourceKey;

    @Schema(description = "业务数据id")
    @TableField(value = "object_id")
    @Column(columnDefinition = " varchar(50) comment '业务数据id'")
    private String objectId;

    /**
     * Integer batch number scoped to objectId, so repeated sends for the same record can be told
     * apart; unlike most nullable columns it declares no explicit default.
     */
    @Schema(description = "批次版本号")
    @TableField(value = "batch_no_by_object_id")
    @Column(columnDefinition = " int comment '批次版本号'")
    private Integer batchNoByObjectId;

    @Schema(description = "业务数据明细id")
    @TableField(value = "object_detail_id")
    @Column(columnDefinition = " varchar(50) comment '业务数据明细id'")
    private String objectDetailId;

    /**
     * Id of the main execution record this log entry belongs to, stored as a plain varchar(50)
     * with no foreign-key constraint declared.
     */
    @Schema(description = "执行主记录id")
    @TableField(value = "operate_main_id")
    @Column(columnDefinition = " varchar(50) comment '执行主记录id'")
    private String operateMainId;

    @Schema(description = "片区id")
    @TableField(value = "area_id")
    @Column(columnDefinition = " varchar(50) comment '片区id'")
    private String areaId;

    @Schema(description = "片区名称")
    @TableField(value = "area_name")
    @Column(columnDefinition = " varchar(50) comment '片区名称'")
    private String areaName;

    /**
     * Declared as text rather than varchar(50), so a multi-level path name is not bounded by the
     * 50-character limit used for the other area columns.
     */
    @Schema(description = "片区全路径名称")
    @TableField(value = "area_all_level_name")
    @Column(columnDefinition = " text comment '片区全路径名称'")
    private String areaAllLevelName;

    @Schema(description = "泵站id")
    @TableField(value = "facility_id")
    @Column(columnDefinition = " varchar(50) comment '泵站id'")
    private String facilityId;

    @Schema(description = "泵站编码")
    @TableField(value = "facility_code")
    @Column(columnDefinition = " varchar(50) comment '泵站编码'")
    private String facilityCode;

    @Schema(description = "泵站名称")
    @TableField(value = "facility_name")
    @Column(columnDefinition = " varchar(50) comment '泵站名称'")
    private String facilityName;

    @Schema(description = "设备（附属泵）id")
    @TableField(value = "device_id")
    @Column(columnDefinition = " varchar(50) comment '设备（附属泵）id'")
    private String deviceId;

    @Schema(description = "设备（附属泵）名称")
    @TableField(value = "device_name")
    @Column(columnDefinition = " varchar(50) comment '设备（附属泵）名称'")
    private String deviceName;

    /**
     * The integer key is the coded operation type; operateTypeValue holds its display text and is
     * stored independently.
     */
    @Schema(description = "操作类型key")
    @TableField(value = "operate_type_key")
    @Column(columnDefinition = " int comment '操作类型key'")
    private Integer operateTypeKey;

    @Schema(description = "操作类型value")
    @TableField(value = "operate_type_value")
    @Column(columnDefinition = " varchar(50) comment '操作类型value'")
    private String operateTypeValue;

    /**
     * The JsonFormat pattern applies only to JSON input and output; the database column is a plain
     * datetime.
     */
    @Schema(description = "操作时间")
    @TableField(value = "operate_time")
    @Column(columnDefinition = " datetime comment '操作时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateTime;

    @Schema(description = "操作前状态key")
    @TableField(value = "before_status")
    @Column(columnDefinition = " int default null comment '操作前状态key'")
    private Integer beforeStatus;

    @Schema(description = "操作前状态")
    @TableField(value = "before_status_value")
    @Column(columnDefinition = " varchar(50) default null comment '操作前状态'")
    private String beforeStatusValue;

    /**
     * Minutes after operateTime at which the execution result is to be judged; the status found
     * then goes into afterMinutesStatus and its value column. All three default to null.
     */
    @Schema(description = "操作后N分钟需要判断执行结果")
    @TableField(value = "after_minutes")
    @Column(columnDefinition = " int default null comment '操作后N分钟需要判断执行结果'")
    private Integer afterMinutes;

    @Schema(description = "操作后N分钟状态key")
    @TableField(value = "after_minutes_status")
    @Column(columnDefinition = " int default null comment '操作后N分钟状态key'")
    private Integer afterMinutesStatus;

    @Schema(description = "操作后N分钟状态")
    @TableField(value = "after_minutes_status_value")
    @Column(columnDefinition = " varchar(50) default null comment '操作后N分钟状态'")
    private String afterMinutesStatusValue;

    /**
     * Key/value pair marking an entry as an execute or a restore; the execute* columns that follow
     * describe the execute entry that a restore relates to.
     */
    @Schema(description = "执行/恢复key")
    @TableField(value = "handle_type_key")
    @Column(columnDefinition = " int default null comment '执行/恢复key'")
    private Integer handleTypeKey;

    @Schema(description = "执行/恢复")
    @TableField(value = "handle_type_value")
    @Column(columnDefinition = " varchar(50) default null comment '执行/恢复'")
    private String handleTypeValue;

    /**
     * For a restore entry, the id of the matching execute log row, held as varchar(50) with no
     * foreign-key constraint declared.
     */
    @Schema(description = "对应的执行操作id")
    @TableField(value = "execute_log_id")
    @Column(columnDefinition = " varchar(50) default null comment '对应的执行操作id'")
    private String executeLogId;

    @Schema(description = "恢复对应的执行操作前的状态key")
    @TableField(value = "execute_before_status")
    @Column(columnDefinition = " int default null comment '恢复对应的执行操作前的状态key'")
    private Integer executeBeforeStatus;

    @Schema(description = "恢复对应的执行操作前的状态key")
    @TableField(value = "execute_before_status_value")
    @Column(columnDefinition = " varchar(50) default null comment '恢复对应的执行操作前的状态key'")
    private String executeBeforeStatusValue;

    @Schema(description = "恢复对应的执行操作执行的操作key")
    @TableField(value = "execute_operate_type_key")
    @Column(columnDefinition = " int comment '恢复对应的执行操作执行的操作key'")
    private Integer executeOperateTypeKey;

    @Schema(description = "恢复操作类型value")
    @TableField(value = "execute_operate_type_value")
    @Column(columnDefinition = " varchar(50) comment '恢复对应的执行操作执行的操作value'")
    private String executeOperateTypeValue;

    /**
     * Send outcome, filled in together with sendEndTime once the send result is known;
     * sendFailReason is text so a long error message is not cut at 50 characters.
     */
    @Schema(description = "指令是否发送成功key")
    @TableField(value = "send_success")
    @Column(columnDefinition = " int default null comment '指令是否发送成功key'")
    private Integer sendSuccess;

    @Schema(description = "指令是否发送成功")
    @TableField(value = "send_success_value")
    @Column(columnDefinition = " varchar(50) default null comment '指令是否发送成功'")
    private String sendSuccessValue;

    @Schema(description = "回填指令发送结果的时间")
    @TableField(value = "send_end_time")
    @Column(columnDefinition = " datetime comment '回填指令发送结果的时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime sendEndTime;

    @Schema(description = "指令发送失败原因")
    @TableField(value = "send_fail_reason")
    @Column(columnDefinition = " text default null comment '指令发送失败原因'")
    private String sendFailReason;

    /**
     * Execution outcome, kept apart from the send outcome so one row can hold a send result and a
     * separate execution result, each with its own fill time in sendEndTime and operateEndTime.
     */
    @Schema(description = "指令是否执行成功")
    @TableField(value = "operate_success")
    @Column(columnDefinition = " int default null comment '指令是否执行成功'")
    private Integer operateSuccess;

    @Schema(description = "指令是否执行成功")
    @TableField(value = "operate_success_value")
    @Column(columnDefinition = " varchar(50) default null comment '指令是否执行成功'")
    private String operateSuccessValue;

    @Schema(description = "回填指令执行结果的时间")
    @TableField(value = "operate_end_time")
    @Column(columnDefinition = " datetime comment '回填指令执行结果的时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateEndTime;

    /**
     * Free-form text for data specific to each business source; nothing in this class parses it,
     * so its format is up to whatever writes a given sourceKey.
     */
    @Schema(description = "各业务来源自定义数据")
    @TableField(value = "data_json")
    @Column(columnDefinition = " text default null comment '各业务来源自定义数据'")
    private String dataJson;

    @Schema(description = "操作人员名称")
    @TableField(value = "operate_staff_name")
    @Column(columnDefinition = " varchar(50) comment '操作人员名称'")
    private String operateStaffName;

    /**
     * Readable description of the operation, stored as text so it is not bounded by the
     * 50-character limit of most other columns.
     */
    @Schema(description = "操作内容")
    @TableField(value = "operate_content")
    @Column(columnDefinition = " text default null comment '操作内容'")
    private String operateContent;

}
