/*
 * Carries one engineering-property group for statistics: its code and display name, a project
 * count, a growth rate kept as text, and the projects in that group.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @Description: 工程性质统计dto
 */
@Data
@Schema(description = "工程性质统计dto")
public class EngineeringPropertyStatisticDTO {
    /**
     * 工程性质
     */
    @Schema(description = "工程性质")
    private String property;

    /**
     * 工程性质名称
     */
    @Schema(description = "工程性质名称")
    private String propertyName;

    /**
     * 工程数量
     */
    @Schema(description = "工程数量")
    private Integer engineeringCount;

    /**
     * 同比增长率
     */
    @Schema(description = "同比增长率")
    private String growthRate;

    /**
     * 工程列表
     */
    @Schema(description = "工程列表")
    private List<EngineeringBasicDTO> engineeringList;

    /**
     * Time label for this row, held as a plain string rather than a date type, so no date
     * formatting is applied to it.
     */
    @Schema(description = "时间")
    private String timeStr;
}
