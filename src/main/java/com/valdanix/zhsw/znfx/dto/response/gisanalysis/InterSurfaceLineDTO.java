/*
 * Describes one pipe segment by code, tenant, and start and end longitude and latitude held as
 * Strings, plus a network type that bean validation bounds.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Only lineType carries validation: it must be non-null and 1 for sewage or 2 for water supply, so
 * null or 3 fails once validation runs.
 */
@Data
public class InterSurfaceLineDTO {

    @Schema(description = "管段唯一编号")
    private String code;

    /**
     * 租户
     */
    @Schema(description = "租户 id")
    private String tenantId;

    /**
     * 起点经度
     */
    @Schema(description = "起点经度")
    private String sx;


    /**
     * 起点纬度
     */
    @Schema(description = "起点纬度")
    private String sy;

    /**
     * 终点经度
     */
    @Schema(description = "终点经度")
    private String ex;

    /**
     * 终点纬度
     */
    @Schema(description = "终点纬度")
    private String ey;

    /**
     * 管网类型
     */
    @Schema(description = "1 污水 2 供水")
    @NotNull(message = "管网类型不为空 1 污水 2 供水")
    @Min(value = 1)
    @Max(value = 2)
    Integer lineType;
}
