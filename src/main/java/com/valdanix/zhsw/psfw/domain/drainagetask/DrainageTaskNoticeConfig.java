/*
 * Maps one drainage-task notice setting to the table zhsw_drainage_task_notice_config, for both
 * MyBatis-Plus (through @TableName and @TableField) and JPA (through @Entity and @Column), with
 * Lombok generating the accessors. Each row pairs a notice type with a lead time in minutes and an
 * on/off flag. It also holds recipient users, roles and delivery methods, each kept as a JSON
 * array string.
 */
package com.valdanix.zhsw.psfw.domain.drainagetask;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

@Data
@Schema(description = "排水作业通知配置")
@TableName(DrainageTaskNoticeConfig.TABLE_NAME)
@Entity(name = DrainageTaskNoticeConfig.TABLE_NAME)
public class DrainageTaskNoticeConfig extends AbstractBaseDeleteModel{

    public static final String TABLE_NAME = "zhsw_drainage_task_notice_config";

    /**
     * Per the description, 1 is task start and 2 is task end; as an Integer it can hold any other
     * value or null.
     */
    @Schema(description = "提示类型 1-作业开始时间配置 2-作业结束时间配置")
    @TableField(value = "notice_type")
    @Column(columnDefinition = " int comment '提示类型 1-作业开始时间配置 2-作业结束时间配置'")
    private Integer noticeType;

    /**
     * For example, 30 with notice type 1 means notify 30 minutes before the task starts.
     */
    @Schema(description = "提前多少分钟提示")
    @TableField(value = "advance_minute")
    @Column(columnDefinition = " int comment '提前多少分钟提示'")
    private Integer advanceMinute;


    /**
     * 0 disables and 1 enables, stored as an int rather than a boolean.
     */
    @Schema(description = "启用通知消息 0-不启用 1-启用")
    @TableField(value = "enable")
    @Column(columnDefinition = " int comment '启用通知消息 0-不启用 1-启用'")
    private Integer enable;


    /**
     * One text column holding a JSON array string, so callers must serialize and parse the ids
     * themselves.
     */
    @Schema(description = "通知人员userIds")
    @TableField(value = "notice_user_ids")
    @Column(columnDefinition = " text comment '通知人员userIds json数组字符串'")
    private String noticeUserIds;

    @Schema(description = "通知角色roleIds")
    @TableField(value = "notice_role_ids")
    @Column(columnDefinition = " text comment '通知人员userIds json数组字符串'")
    private String noticeRoleIds;

    /**
     * Entries are described as PlatformTypeEnum values, also stored as a JSON array string.
     */
    @Schema(description = "通知方式 PlatformTypeEnum")
    @TableField(value = "notice_methods")
    @Column(columnDefinition = " text comment '通知方式 json数组字符串'")
    private String noticeMethods;
}
