/*
 * One loop in the network: a sequence number, a point count held separately from the data list,
 * and the lines that make up the loop.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一个环状管网
 */
@Data
public class ClosedLoopDataDto implements Serializable {

    @Schema(description = "序号")
    private Integer no;

    @Schema(description = "环上管点数")
    private Integer count;

    @Schema(description = "环上管线")
    private List<ConcatAnalyseLineListDto> data;
}
