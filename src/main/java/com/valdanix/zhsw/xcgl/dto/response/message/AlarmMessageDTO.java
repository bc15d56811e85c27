/*
 * Holds one alarm record for a response: the tenant, facility, device and factor that raised it,
 * when it started and ended, its grade, and the measured value beside its threshold.
 */
package com.valdanix.zhsw.xcgl.dto.response.message;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

/**
 * 〈报警记录DTO〉
 */
@Data
public class AlarmMessageDTO {

    @Schema(description = "记录id")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "设备id")
    private String deviceId;

    /**
     * Free text: the listed values are documentation only, and nothing here enforces them.
     */
    @Schema(description = "预警类型 实时 realtime 离线 OFFLINE 故障 FAILURE")
    private String alarmType;

    @Schema(description = "预警信息")
    private String alarmInfo;

    @Schema(description = "因子id")
    private String factorId;

    @Schema(description = "因子编码")
    private String factorCode;

    @Schema(description = "opc编码")
    private String opcCode;

    @Schema(description = "报警开始时间")
    private Date alarmStartTime;

    @Schema(description = "报警结束时间")
    private Date alarmEndTime;

    @Schema(description = "报警等级id")
    private String alarmGradeId;

    @Schema(description = "报警等级级别")
    private String alarmGradeLevel;

    @Schema(description = "报警等级名称")
    private String alarmGradeName;

    @Schema(description = "报警等级类型 上限或下限")
    private String alarmGradeType;

    /**
     * Boxed Double, so alarmData and threshold can be null when no value is present.
     */
    @Schema(description = "报警值")
    private Double alarmData;

    @Schema(description = "阈值")
    private Double threshold;
}
