/*
 * Carries one device's monitor-data result for a report index, pairing value fields with an
 * outcome flag and error message; Lombok @Data supplies accessors and value equality.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReportIndexMonitorDataDetailDTO implements Serializable {
    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "因子值")
    private String factorValue;

    @Schema(description = "opcCode")
    private String opcCode;

    @Schema(description = "总共值")
    private Double totalValue;

    @Schema(description = "是否计算成功")
    private Boolean isSuccess;

    @Schema(description = "错误信息")
    private String errorMsg;

    @Schema(description = "最新监测时间")
    private String lastMonitorTime;
}
