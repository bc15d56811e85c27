/*
 * Serves both as a search filter and as a save batch. dto carries the risk points of one analysis.
 * The other fields narrow by facility, type, factor, end and event state and a time window, choose
 * the ordering, and name the export columns and file.
 */
package com.valdanix.zhsw.psfw.dto.query.health;

import com.valdanix.zhsw.psfw.dto.request.health.DeviceFeatureHealthMonitorDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * Feature-point health history: the filter of its pages, lists and exports, and the batch that save reconciles
 * against the open records of one type, factor and monitor item.
 */
@Data
public class DeviceFeatureHealthMonitorQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "本次分析的风险点")
    private List<DeviceFeatureHealthMonitorDTO> dto;

    @Schema(description = "基础设施编码")
    private String facilityCode;

    @Schema(description = "基础设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "基础设施类型编码大类 管点或者管线")
    private String bigFacilityTypeCode;

    @Schema(description = "不健康类型")
    private Integer type;

    @Schema(description = "因子")
    private String factor;

    @Schema(description = "监测项目编码")
    private String monitorItemCode;

    @Schema(description = "是否结束 1未结束 2已结束")
    private Integer isEnd;

    @Schema(description = "是否上报事件 1未上报 2已上报")
    private Integer isEvent;

    /**
     * Start and end are kept as text in yyyy-MM-dd HH:mm:ss, and nothing in this class parses
     * them.
     */
    @Schema(description = "发生时间起 yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @Schema(description = "发生时间止 yyyy-MM-dd HH:mm:ss")
    private String endTime;

    /**
     * orderType picks the column and orderString the direction, so 2 with desc means the latest
     * end time comes first.
     */
    @Schema(description = "排序字段 1发生时间 2结束时间")
    private Integer orderType;

    @Schema(description = "排序方式 asc/desc")
    private String orderString;

    @Schema(description = "导出列json")
    private String columnJson;

    @Schema(description = "导出文件名")
    private String fileName;
}
