/*
 * Holds the input for saving one drainage-task notice setting; Lombok generates accessors and
 * toString, plus equality that also compares the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.psfw.dto.request.drainagetask;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "排水作业通知配置保存DTO")
public class DrainageTaskNoticeConfigSaveDTO extends BaseDTO {

    @Schema(description = "提示类型 1-作业开始时间配置 2-作业结束时间配置")
    private Integer noticeType;

    @Schema(description = "提前多少分钟提示")
    private Integer advanceMinute;

    @Schema(description = "启用通知消息 0-不启用 1-启用")
    private Integer enable;

    /**
     * User ids, role ids and notice methods are each kept as one plain string, so this class does
     * no splitting or checking of them.
     */
    @Schema(description = "通知人员userIds")
    private String noticeUserIds;

    @Schema(description = "通知角色roleIds")
    private String noticeRoleIds;

    @Schema(description = "通知方式 PlatformTypeEnum")
    private String noticeMethods;

}
