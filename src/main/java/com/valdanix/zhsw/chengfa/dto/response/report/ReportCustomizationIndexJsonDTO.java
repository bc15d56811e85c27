/*
 * Holds one report index mapping that links a pushed OPC code and device prefix to a calculation
 * device, its monitor items and a lab daily report field; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class ReportCustomizationIndexJsonDTO {
    @Schema(description = "推送查询opc编码")
    private String opcCode;

    @Schema(description = "推送查询设备物联编码前缀 测试线上sds都接入的设备类型编码  不同就要单独配置json")
    private String deviceId = "WEIGH";

    @Schema(description = "计算设备编码")
    private String calculateDeviceCode;

    @Schema(description = "计算设备进水出水量监测项目 比如w_wv_in_total")
    private String calculateInWaterMonitorItemCode;

    @Schema(description = "计算设备指标浓度监测项目")
    private String calculateMonitorItemCode;

    @Schema(description = "污水水司化验日报坐标编码")
    private String coordinateCode;

    @Schema(description = "农污水司化验日报字段")
    private String filedCode;

    @Schema(description = "转化单位乘以系数")
    private Integer coefficient = 1;
}
