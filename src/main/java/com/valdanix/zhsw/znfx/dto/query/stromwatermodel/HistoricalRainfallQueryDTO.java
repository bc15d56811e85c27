package com.valdanix.zhsw.znfx.dto.query.stromwatermodel;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * @Description 历史降雨-查询DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HistoricalRainfallQueryDTO extends BaseQuery {

    /**
     * 租户id
     */
    @Parameter(description = "租户id")
    private String tenantId;

    /**
     * 降雨时间开始
     */
    @Parameter(description = "降雨时间开始")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    /**
     * 降雨时间结束
     */
    @Parameter(description = "降雨时间结束")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    /**
     * 频率（几年一遇）
     */
    @Schema(description = "频率（几年一遇）")
    private Integer frequency;

    /**
     * 历时开始
     */
    @Schema(description = "历时开始")
    private Integer durationStart;

    /**
     * 历时结束
     */
    @Parameter(description = "历时结束")
    private Integer durationEnd;

    /**
     * 累计雨量开始
     */
    @Parameter(description = "累计雨量开始")
    private Integer totalRainfallStart;

    /**
     * 累计雨量结束
     */
    @Parameter(description = "累计雨量结束")
    private Integer totalRainfallEnd;

    /**
     * 最大小时雨量开始
     */
    @Parameter(description = "最大小时雨量开始")
    private Integer maxHourRainfallStart;

    /**
     * 最大小时雨量结束
     */
    @Parameter(description = "最大小时雨量结束")
    private Integer maxHourRainfallEnd;

    /**
     * 排序方式
     * 1正序
     * 2逆序
     */
    @Parameter(description = "排序方式 1正序2逆序")
    private Integer sort;

    /**
     * 导出字段 适配总部导出组件
     */
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    /**
     * 导出类型 1-模板 2-数据
     */
    @Schema(description = "导出类型 1-模板 2-数据")
    private Integer exportType;

}
