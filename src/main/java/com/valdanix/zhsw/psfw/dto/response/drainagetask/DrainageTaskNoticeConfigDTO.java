package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 排水作业通知配置
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "排水作业通知配置返回DTO")
public class DrainageTaskNoticeConfigDTO extends BaseDTO {

    /**
     * 提示类型 1-作业开始时间配置 2-作业结束时间配置
     */
    @Schema(description = "提示类型 1-作业开始时间配置 2-作业结束时间配置")
    private Integer noticeType;
    /**
     * 提前多少分钟提示
     */
    @Schema(description = "提前多少分钟提示")
    private Integer advanceMinute;
    /**
     * 启用通知消息 0-不启用 1-启用
     */
    @Schema(description = "启用通知消息 0-不启用 1-启用")
    private Integer enable;
    /**
     * 通知人员userIds
     */
    @Schema(description = "通知人员userIds")
    private String noticeUserIds;
    /**
     * 通知角色roleIds
     */
    @Schema(description = "通知角色roleIds")
    private String noticeRoleIds;
    /**
     * 通知方式 PlatformTypeEnum
     */
    @Schema(description = "通知方式 PlatformTypeEnum")
    private String noticeMethods;

}
