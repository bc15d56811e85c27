/*
 * Holds one device's monthly intact-rate figures: its identity and level, its count, its total and
 * intact hours for the month, and the repair orders behind them as nested DeviceIntactRateInfo
 * entries. Lombok's @Data supplies the getters, setters, equals and toString.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class DeviceIntactRateReport {

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备编码")
    private String deviceCode;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "设备型号")
    private String deviceModel;

    @Schema(description = "设备等级")
    private String deviceLevel;

    @Schema(description = "设备等级中文")
    private String deviceLevelStr;

    @Schema(description = "设备数量")
    private Long deviceCount;

    @Schema(description = "设备月总台时数（小时）")
    private Double monthTime;

    /**
     * Can hold zero or many orders.
     */
    @Schema(description = "维修工单信息")
    private List<DeviceIntactRateInfo> caseInfos;

    @Schema(description = "设备月完好台时数（小时）")
    private Double runTime;

}
