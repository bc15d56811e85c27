/*
 * Response object for one row of a sunny-versus-rainy flow comparison, combining rainfall totals,
 * sunny and rainy average and peak flows, their ratio, and facility, road, rain-source and device
 * details. Lombok generates the accessors, and the class fills the IDeviceBeFilled contract by
 * exposing a device id and accepting a device object.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

@Data
@Schema(description = "降雨开始时间，降雨维度查询时有效")
public class SunnyRainRatioV2Dto implements IDeviceBeFilled {

    @Schema(description = "id")
    private String id;

    /**
     * Jackson writes this Date with the given pattern in GMT+8, so an instant of midnight UTC is
     * output as 08:00:00 of the same day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "日期")
    private Date calDate;

    /**
     * Holds the date as text; its accessors are independent of calDate, so setting one never
     * updates the other.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "日期")
    private String calDateStr;

    /**
     * 晴天日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "晴天日期")
    private Date sunnyDate;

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
     * 晴天最大瞬时流量
     */
    @Schema(description = "晴天最大瞬时流量")
    private Double maxSunnyRealFlow;

    /**
     * 晴天流量
     */
    @Schema(description = "晴天流量")
    private Double avgSunnyFlow;

    /**
     * 雨天流量
     */
    @Schema(description = "雨天流量")
    private Double avgRainFlow;

    /**
     * 比值
     */
    @Schema(description = "比值")
    private Double ratio;

    /**
     * 设施详情
     */
    @Schema(description = "设施详情")
    private FacilitySimpleDTO facility;

    /**
     * 状态
     */
    @Schema(description = "状态")
    private String status;

    /**
     * 是否报警
     */
    @Schema(description = "是否报警")
    private Boolean isAlarm;

    /**
     * 配置信息
     */
    @Schema(description = "配置信息")
    private Object config;


    /**
     * 道路id
     */
    @Schema(description = "道路id")
    private String roadId;

    /**
     * 道路名称
     */
    @Schema(description = "道路名称")
    private String roadName;

    /**
     * 雨量来源编码(设备类型编码)
     */
    @Schema(description = "雨量来源编码(设备类型编码)")
    private String rainSourceCode;

    /**
     * 雨量来源编码名称(设备类型编码)
     */
    @Schema(description = "雨量来源编码名称(设备类型编码)")
    private String rainSourceCodeName;

    /**
     * 设备id
     */
    @Override
    public String getDeviceId() {
        // Returns the plain field; since this getter already exists, Lombok does not generate
        // another, while setDeviceId is still generated.
        return deviceId;
    }

    @Schema(description = "设备id")
    private String deviceId;

    /**
     * 设备
     */
    @Override
    public void setDevice(DeviceEntityVO device) {
        // Together with getDeviceId, this lets code working through IDeviceBeFilled read the id
        // and store the matching device object here, which getDevice then returns.
        this.device = device;
    }

    @Schema(description = "设备")
    private DeviceEntityVO device;

    /**
     * 工单id
     */
    @Schema(description = "工单id")
    private String wordOrderId;

    /**
     * 小时晴雨比
     */
    @Schema(description = "小时晴雨比")
    private String hourRatio;

}
