package com.valdanix.zhsw.znfx.dto.response;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 水平衡分析 DTO
 *
 */
@Data
@Schema(description = "水平衡分析DTO")
public class WaterBalanceCustomDetailDTO extends AbstractBaseTenantDTO {

    /**
     * 片区ID
     */
    @Schema(description = "片区ID")
    private String areaId;

    /**
     * 片区
     */
    @Schema(description = "片区")
    private String area;

    /**
     * 日期（yyyy-MM-dd）
     */
    @Schema(description = "日期（yyyy-MM-dd）")
    private String date;

    /**
     * 供水量（m³）
     */
    @Schema(description = "供水量（m³）")
    private Double waterSupply;

    /**
     * 排水量（m³）
     */
    @Schema(description = "排水量（m³）")
    private Double waterDrainage;

    /**
     * 水平衡系数
     */
    @Schema(description = "水平衡系数")
    private Double ratio;

    /**
     * 水平衡判断是否异常
     */
    @Schema(description = "水平衡系数是否异常")
    private Boolean normalOrNot;
}
