/*
 * Response row of patrol statistics for one facility type and patrol type, holding expected,
 * attended and completed head counts with an attendance rate and a completion rate, plus an
 * optional signal change id and a start/end time window. The times serialize as "yyyy-MM-dd
 * HH:mm:ss" in GMT+8. @Data supplies the accessors. Callers can build a row empty, with all twelve
 * fields in declaration order, or with the nine-field constructor below.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PatrolTaskStatisticDTO {

    private String tenantId;

    /**
     * 设施类型名称
     */
    @Schema(description = "设施类型名称")
    private String typeName;

    /**
     * 设施类型编码
     */
    @Schema(description = "设施类型编码")
    private String typeCode;

    /**
     * 巡查类型编码
     */
    @Schema(description = "巡查类型编码")
    private String patrolCode;

    /**
     * 应到人数
     */
    @Schema(description = "应到人数")
    private Integer expectedNumber;

    /**
     * 实到人数
     */
    @Schema(description = "实到人数")
    private Integer attendance;

    /**
     * 完成人数
     */
    @Schema(description = "完成人数")
    private Integer competeNumber;

    /**
     * 出勤率
     */
    @Schema(description = "出勤率")
    private BigDecimal attendanceRate;

    /**
     * 完成率
     */
    @Schema(description = "完成率")
    private BigDecimal competeRate;

    /**
     * 信号修改id
     */
    @Schema(description = "信号修改id")
    private String signalChangeId;

    /**
     * 防汛开始时间
     */
    @Schema(description = "防汛开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    /**
     * 防汛结束时间
     */
    @Schema(description = "防汛结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    /**
     * Sets only the type, count and rate fields, so signalChangeId, startTime and endTime stay
     * null until their setters are called. With nine parameters it does not clash with the
     * twelve-argument Lombok constructor.
     */
    public PatrolTaskStatisticDTO(String tenantId, String typeName, String typeCode, String patrolCode, Integer expectedNumber, Integer attendance, Integer competeNumber, BigDecimal attendanceRate, BigDecimal competeRate) {
        this.tenantId = tenantId;
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.patrolCode = patrolCode;
        this.expectedNumber = expectedNumber;
        this.attendance = attendance;
        this.competeNumber = competeNumber;
        this.attendanceRate = attendanceRate;
        this.competeRate = competeRate;
    }
}
