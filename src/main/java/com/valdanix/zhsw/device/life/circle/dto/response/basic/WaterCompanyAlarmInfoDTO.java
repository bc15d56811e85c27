/*
 * Serializable row of alarm counts for one water company, identified by its id, name and
 * organization id.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "详情dto")
public class WaterCompanyAlarmInfoDTO implements Serializable {

    @Schema(description = "所属水司id")
    private String waterCompanyId;

    @Schema(description = "所属水司名称")
    private String waterCompanyName;

    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;

    @Schema(description = "数量")
    private Integer count;

    /**
     * The share is held as text, so any formatting is done by whoever fills it.
     */
    @Schema(description = "占比")
    private String rate;
}
