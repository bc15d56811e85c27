/*
 * Response bundle of device-ledger statistics: the total and several device counts, a per-status
 * breakdown list, and six completion rates. Counts mix Integer and Long, and rates are Double.
 * Every field is a boxed type, so any value not filled stays null rather than zero.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 设备台账的统计数量
 **/
@Data
@Schema(description = "设备台账统计数量")
public class DeviceStatisticsDTO {

    @Schema(description = "设备总数")
    private Integer total;

    @Schema(description = "故障预警设备数量")
    private Integer faultDeviceCount;

    /**
     * Unlike the Integer counts beside it, this count is a Long, and its schema description is
     * just the field name.
     */
    @Schema(description = "warningCount")
    private Long warningCount;

    @Schema(description = "故障管理设备数量")
    private Integer faultManageDeviceCount;
    @Schema(description = "启用设备数量")
    private Long enableDeviceCount;
    @Schema(description = "禁用设备数量")
    private Long disAbleDeviceCount;

    /**
     * Holds one DeviceStatusDTO per device status, carrying that status's count.
     */
    @Schema(description = "获取设备不同状态的数量")
    private List<DeviceStatusDTO> statusCountDto;

    @Schema(description = "技改办结率")
    private Double technicalTransformaRate;

    @Schema(description = "更新办结率")
    private Double updateRate;

    @Schema(description = "调拨办结率")
    private Double allocateRate;

    @Schema(description = "报废办结率")
    private Double scrappedRate;

    @Schema(description = "维修办结率")
    private Double maintenanceRate;

    @Schema(description = "保养办结率")
    private Double repairRate;

}
