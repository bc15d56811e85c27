/*
 * Pairs one company's id and name with its alarm trend series, built from SDK trend view objects.
 * Lombok @Data supplies accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmTrendSdkVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 水司报警趋势
 */
@Data
public class HistoryCompanyWarningTrendDTO {

    @Schema(description = "项目ID")
    private String companyId;

    @Schema(description = "项目名称")
    private String companyName;

    /**
     * The Lombok setter keeps the list reference it is given, and the field is null until set.
     */
    @Schema(description = "报警趋势")
    private List<DeviceAlarmTrendSdkVO> warningTrends;
}
