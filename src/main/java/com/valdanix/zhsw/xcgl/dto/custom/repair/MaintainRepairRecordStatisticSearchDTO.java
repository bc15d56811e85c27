/*
 * Gives the filters for repair-record statistics: tenant, grid and an operation-time window.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class MaintainRepairRecordStatisticSearchDTO {

    @Schema(description = "租户Id")
    private String tenantId;

    @Schema(description = "网格id")
    private String gridId;

    @Schema(description = "操作时间-开始")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operationTimeStart;

    /**
     * Uses the same two formats as the start field, so both ends of the window parse alike.
     */
    @Schema(description = "操作时间-结束")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operationTimeEnd;

}
