/*
 * Request body for saving a fault report, pairing a fault id with the report's generation time.
 */
package com.valdanix.zhsw.device.dto.request.device;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * @Description 设备故障报告保存实体
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "设备故障报告")
public class DeviceFaultReportSaveDTO extends BaseDTO {

    /**
     * Jackson parses and writes this time as "yyyy-MM-dd HH:mm:ss" text read in GMT+8; other
     * layouts fail to bind.
     */
    @Schema(description = "报告生成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime generationTime;

    @Schema(description = "故障id")
    private String faultId;

}
