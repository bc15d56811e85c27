/*
 * A response object for one facility in a sunny-versus-rainy flow comparison, holding the rain
 * window, rainfall totals, flow figures, facility details, alarm state and a linked device. The
 * class only stores values set by its callers; no field is computed here. Jackson writes both Date
 * fields as "yyyy-MM-dd HH:mm:ss" in GMT+8 whatever the server's zone, and the String copies of
 * the dates are kept as separate fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * Lombok builds getters, setters, toString, equals and hashCode from every field, so two instances
 * are equal only when all fields match, including the nested facility, device and config objects.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Schema(description = "降雨开始时间，降雨维度查询时有效")
public class SunnyRainRatioDto implements IDeviceBeFilled {
    @Schema(description = "id")
    private String id;

    /**
     * 降雨维度查询时有效
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "降雨开始时间，降雨维度查询时有效")
    private Date startDate;

    /**
     * 降雨维度查询时有效
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "降雨结束时间，降雨维度查询时有效")
    private Date endDate;

    /**
     * 降雨维度查询时有效
     */
    @Schema(description = "降雨开始时间，降雨维度查询时有效")
    private String startDateStr;

    /**
     * 降雨维度查询时有效
     */
    @Schema(description = "降雨结束时间，降雨维度查询时有效")
    private String endDateStr;

    /**
     * 累计降雨量
     */
    @Schema(description = "累计降雨量")
    private Double totalRain;

    /**
     * 平均降雨量
     */
    @Schema(description = "平均降雨量")
    private Double avgRain;

    /**
     * 设施id
     */
    @Schema(description = "设施id")
    private String facilityId;

    /**
     * 设施类型
     */
    @Schema(description = "设施类型")
    private String facilityTypeCode;

    /**
     * 设施类型名称
     */
    @Schema(description = "设施类型名称")
    private String facilityTypeName;

    /**
     * 设施编号
     */
    @Schema(description = "设施编号")
    private String code;

    /**
     * 设施名称
     */
    @Schema(description = "设施名称")
    private String name;

    /**
     * 行政区划
     */
    @Schema(description = "行政区划")
    private String divisionName;

    /**
     * 绑定设备
     */
    @Schema(description = "绑定设备")
    private String bindingDeviceStr;

    /**
     * 最大瞬时流量
     */
    @Schema(description = "最大瞬时流量")
    private Double maxRealFlow;

    /**
     * 平均晴天流量
     */
    @Schema(description = "晴天流量")
    private Double avgSunnyFlow;

    /**
     * 平均雨天流量
     */
    @Schema(description = "雨天流量")
    private Double avgRainFlow;

    /**
     * Stored as given; nothing in this class derives it from avgSunnyFlow or avgRainFlow.
     */
    @Schema(description = "比值")
    private Double ratio;

    /* ====== 设施 ====== */

    @Schema(description = "设施详情")
    private FacilitySimpleDTO facility;

    @Schema(description = "降雨id")
    private String rainId;

    /**
     * 状态
     */
    @Schema(description = "状态")
    private String status;

    /**
     * A boxed Boolean, so it can be null, which is a different state from false.
     */
    @Schema(description = "是否报警")
    private Boolean isAlarm;

    /**
     * 配置信息
     */
    @Schema(description = "配置信息")
    private Object config;

    @Schema(description = "道路id")
    private String roadId;

    /**
     * 雨量来源编码
     * (设备类型编码)
     */
    @Schema(description = "雨量来源编码(设备类型编码)")
    private String rainSourceCode;

    /**
     * 雨量来源编码名称
     * (设备类型编码名称)
     */
    @Schema(description = "雨量来源编码名称(设备类型编码)")
    private String rainSourceCodeName;

    /**
     * Kept beside the full device object, but nothing here keeps the id and that object in step.
     */
    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "设备")
    private DeviceEntityVO device;

    @Schema(description = "工单id")
    private String wordOrderId;
}
