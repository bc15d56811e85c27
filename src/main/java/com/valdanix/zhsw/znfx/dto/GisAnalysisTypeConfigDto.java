package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 一种智能分析类型的配置
 */
@Data
@Schema(description = "智能分析类型配置")
public class GisAnalysisTypeConfigDto {

    /**
     * @see com.valdanix.zhsw.znfx.enums.GisAnalysisEnum
     */
    @Schema(description = "分析类型编码")
    private String typeCode;
}
