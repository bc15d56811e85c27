/*
 * Response model for one alarm record. It carries the alarm's device, facility and monitoring
 * context, its classification, timing, status and handling state, and the factor, level and
 * measured value behind it. The Schema annotations list the accepted codes for OpenAPI
 * documentation. Holds no logic of its own.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Map;

import lombok.Data;

@Data
@Schema(description = "报警")
public class DeviceAlarmInfo {
    private String tenantId;
    private String deviceId;
    private String deviceCode;
    private String deviceName;

    private String iotId;
    private String deviceTypeId;
    private String deviceTypeName;
    private String deviceModelId;
    private String deviceModelCode;
    private String factoryId;
    private String factoryName;
    private String facilityId;
    private String facilityName;
    private String facilityType;
    private String facilityTypeName;
    private String facilitySubType;
    private String facilitySubTypeName;
    private String monitorTypeId;
    private String monitorTypeCode;
    private String monitorTypeName;
    private String monitorItemId;
    private String monitorItemCode;
    private String monitorItemName;


    @Schema(description = "报警大类 OFFLINE设备离线 FAILURE设备故障 FACTOR因子报警")
    private String alarmType;
    /**
     * Each code field and its matching name field are set separately, and nothing here keeps the
     * pair consistent.
     */
    private String alarmTypeName;
    @Schema(description = "报警小类 realtime实时 day日")
    private String alarmSubType;
    private String alarmSubTypeName;


    private Date alarmStartTime;
    private Date alarmEndTime;
    private Long alarmDuration;

    @Schema(description = "报警状态 OCCURRING发生中 OVER已结束")
    private String alarmStatus;
    private String alarmStatusName;
    private String alarmHandleStatus;
    private String alarmHandleStatusName;
    private String alarmHandleRemark;

    private String factorId;
    private String factorCode;
    private String factorName;
    private String opcCode;

    private String alarmLevel;
    private String alarmLevelName;

    /**
     * Boxed Double and Long fields may be null, so callers must check them before unboxing.
     */
    private Double alarmData;
    private String alarmDataUnit;
    private String alarmDescription;

    private String alarmDefinitionId;
    private String alarmDefinitionCode;
    private String alarmDefinitionName;

    /**
     * The Lombok setters store the given map reference as is, so later changes to that map show
     * through this object.
     */
    private Map<String, Object> deviceDetail; //设备拓展属性
    private Map<String, Object> facilityDetail;//所属设施拓展属性
    private String ansId;
    private String caseReportId;
    private String collectFrequency;

}
