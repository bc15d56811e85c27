/*
 * Carries one monitoring reading behind a drainage pollution source alarm: the facility and
 * pipeline it sits on, the device that measured it, the monitored item with its value and unit,
 * the time window, whether it alarmed, and map geometry.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;
import com.valdanix.zhsw.znfx.dto.common.ILineNo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field also changes equality.
 */
@Data
public class DrainagePollutionSourceAlarmDto implements IDeviceBeFilled, ILineNo {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "管线编码")
    private String lineNo;

    @Schema(description = "设备id")
    private String deviceId;

    /**
     * Holds the full device object next to the plain deviceId; nothing here keeps the two
     * consistent.
     */
    @Schema(description = "设备")
    private DeviceEntityVO device;

    private String startPoint;

    private String endPoint;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "开始时间")
    private Date startDate;

    @Schema(description = "结束时间")
    private Date endDate;

    @Schema(description = "管径")
    private Double diameter;

    /**
     * BigDecimal keeps the reading exact; its unit is carried separately in unit.
     */
    @Schema(description = "值")
    private BigDecimal value;

    @Schema(description = "检测项目编码")
    private String monitorItemCode;

    @Schema(description = "检测项目编码名称")
    private String monitorItemCodeName;

    @Schema(description = "单位")
    private String unit;

    /**
     * Boxed Boolean, so an unset flag is null rather than false.
     */
    @Schema(description = "是否报警")
    private Boolean isAlarm;

    @Schema(description = "报警记录id")
    private String alarmId;

    @Schema(description = "设备绑定设施")
    private String deviceFacilityId;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "设备名称")
    private String deviceName;


}
