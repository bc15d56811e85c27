/*
 * Carries one alarm record for API responses, flattening the device, its facility, the monitored
 * type and item, an optional factor reading and the alarm rule into one bean. Lombok's @Data
 * supplies getters, setters, equals, hashCode and toString, and the Swagger annotations document
 * the codes. Nothing here fills or checks the fields, so any field may be null.
 */
package com.valdanix.zhsw.device.dto.respose.alarm;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;
import java.util.Map;

@Data
@Schema(description = "报警")
public class DeviceAlarmInfo {
    private String id;
    private String tenantId;
    // 设备ID
    private String deviceId;
    // 设备编码
    private String deviceCode;
    // 设备名称
    private String deviceName;
    // IOT中的设备ID
    private String iotId;
    // 设备类型ID
    private String deviceTypeId;
    // 设备类型名称
    private String deviceTypeName;
    // 设备型号ID
    private String deviceModelId;
    // 设备型号编码
    private String deviceModelCode;

    // 所属工厂ID
    private String factoryId;
    // 所属工厂名称
    private String factoryName;
    // 所属设施ID
    private String facilityId;
    // 所属设施名称
    private String facilityName;
    /**
     * Facility classifiers are each stored as a code beside its display name, the same pairing
     * used for type, status, handle status and level below.
     */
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
     * Display label for the alarmType code.
     */
    private String alarmTypeName;

    @Schema(description = "报警小类 realtime实时 day日")
    private String alarmSubType;
    private String alarmSubTypeName;

    // 报警开始时间
    private Date alarmStartTime;
    // 报警结束时间
    private Date alarmEndTime;
    // 报警持续时长
    private Long alarmDuration;

    // 报警状态
    @Schema(description = "报警状态 OCCURRING发生中 OVER已结束")
    private String alarmStatus;
    private String alarmStatusName;
    // 报警处置状态
    private String alarmHandleStatus;
    private String alarmHandleStatusName;
    // 报警处置备注
    private String alarmHandleRemark;


    //(报警大类为FACTOR因子报警才会有值）
    private String factorId;
    private String factorCode;
    private String factorName;
    private String opcCode;

    private String alarmLevel;
    private String alarmLevelName;
    // 报警数据
    private Double alarmData;
    // 报警数据单位
    private String alarmDataUnit;
    // 报警详情
    private String alarmDescription;
    // ------报警规则信息------
    private String alarmDefinitionId;
    private String alarmDefinitionCode;
    private String alarmDefinitionName;

    /**
     * 设备信息
     */
    private Map<String, Object> deviceDetail;
    /**
     * 设施信息
     */
    private Map<String, Object> facilityDetail;

    /**
     * 调度生成的预案ID
     */
    private String ansId;
    /**
     * 诊断生成的问题ID
     */
    private String caseReportId;
}
