/*
 * Filter and export parameters for querying device running-feature health monitoring records,
 * extending BaseQuery; Lombok generates accessors and an equals/hashCode that includes the
 * parent's fields.
 */
package com.valdanix.zhsw.znfx.dto.query;

import com.valdanix.zhsw.znfx.dto.request.DeviceFeatureHealthMonitorDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @Description 运行特征健康监测对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFeatureHealthMonitorQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "基础设施类型大类 管点管线")
    private String bigFacilityTypeCode;
    @Schema(description = "基础设施类型")
    private String facilityTypeCode;
    @Schema(description = "风险类型 1管道堵塞风险 2入流入渗风险 3流量异常溯源 4水位异常溯源 5污染扩散区 6污染追踪区 7污染源区域")
    private Integer type;
    @Schema(description = "因子编码")
    private String factor;

    @Schema(description = "基础设施编码")
    private String facilityCode;


    @Schema(description = "是否结束 1未结束 2已结束")
    private Integer isEnd;
    @Schema(description = "是否结束 1未上报 2已上报")
    private Integer isEvent;

    /**
     * Together with beginEndTime, this bounds the record start time; both bounds are plain
     * strings.
     */
    @Schema(description = "搜索开始时间的开始时间")
    private String beginStartTime;
    @Schema(description = "搜索开始时间的结束时间")
    private String beginEndTime;

    /**
     * Together with endEndTime, this bounds the record end time.
     */
    @Schema(description = "搜索结束时间的开始时间")
    private String endStartTime;
    @Schema(description = "搜索结束时间的结束时间")
    private String endEndTime;

    /**
     * Picks the time column to sort on, while orderString sets the direction.
     */
    @Schema(description = "1开始时间 2结束时间")
    private Integer orderType;
    @Schema(description = "desc倒序 asc正序")
    private String orderString;

    @Schema(description = "监测项目编码")
    private String monitorItemCode;

    /**
     * The export keys arrive as one string rather than a list.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    @Schema(description = "导出名称")
    private String fileName;

    List<DeviceFeatureHealthMonitorDTO> dto;
}
