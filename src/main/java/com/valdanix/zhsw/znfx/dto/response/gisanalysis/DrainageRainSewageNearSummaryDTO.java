package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 雨污管网识别接近破损快速计算汇总数据DTO
 */
@Data
public class DrainageRainSewageNearSummaryDTO {


    /**
     * 正常 数量
     */
    @Schema(description = "正常数量")
    private Integer normalCount;

    /**
     * 破损 数量
     */
    @Schema(description = "破损数量")
    private Integer brokenCount;

    /**
     * 无设备 数量
     */
    @Schema(description = "无设备数量")
    private Integer noDeviceCount;
}
