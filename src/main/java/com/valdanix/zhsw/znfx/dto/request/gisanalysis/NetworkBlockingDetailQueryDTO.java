/*
 * Carries the filters for querying silting details inside one analysis result, which dataId picks
 * out.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Schema(description = "管网淤积明细查询")
public class NetworkBlockingDetailQueryDTO  {

    @NotNull(message = "分析结果数据id不能为空！")
    @Schema(description = "分析结果数据id")
    private String dataId;

    @Schema(description = "管线编号，支持模糊搜索")
    private String lineNo;

    @Schema(description = "设备名称，模糊搜索")
    private String deviceName;

    @Schema(description = "相似度开始")
    private Integer similarityStart;

    @Schema(description = "相似度结束")
    private Integer similarityEnd;

    @Schema(description = "道路名称，支持模糊搜索")
    private String roadName;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "阻塞状态 状态 1-正常管线 2-阻塞管线")
    private Integer status;
}
