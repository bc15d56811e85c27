/*
 * Groups pipe statistics for one network type: the type code and its display name, the
 * per-category data entries, and the total length, which is held as a string.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 各管线统计数据
 */
@Data
public class LineStatisticDTO {

    @Schema(description = "管网类型")
    private Integer networkType;

    @Schema(description = "管网类型中文")
    private String networkTypeStr;

    @Schema(description = "各类型统计数据")
    private List<CommonLineDataDTO> lineDataList;

    @Schema(description = "管线总长")
    private String totalLength;
}
