/*
 * Carries the filters for a paged listing of pipe-network silting details, with Lombok generating
 * the accessors. The line number, device name and road name are described as fuzzy-search text.
 * Pump start and stop windows and a similarity range narrow the results. Spring binds the four
 * time fields from request parameters in the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Schema(description = "管网淤积明细分页查询")
public class NetworkBlockingDetailPageDTO  {

    @Schema(description = "管线编号，支持模糊搜索")
    private String lineNo;

    @Schema(description = "所属道路")
    private String roadId;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "上游泵站id")
    private String upstreamPumpStationId;

    /**
     * Each pump window is a start and end pair, and a value in any other pattern fails Spring's
     * binding for that field.
     */
    @Schema(description = "泵站开启-开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date openStartTime;

    @Schema(description = "泵站开启-结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date openEndTime;

    @Schema(description = "泵站停止-开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date stopStartTime;

    @Schema(description = "泵站停止-结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date stopEndTime;

    @Schema(description = "设备名称，模糊搜索")
    private String deviceName;

    @Schema(description = "相似度开始")
    private Integer similarityStart;

    @Schema(description = "相似度结束")
    private Integer similarityEnd;

    @Schema(description = "道路名称，支持模糊搜索")
    private String roadName;

    @Schema(description = "状态 1-正常管线 2-阻塞管线")
    private Integer status;

    /**
     * Holds a set of keys packed into one string, described as serving an export component.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;
}
