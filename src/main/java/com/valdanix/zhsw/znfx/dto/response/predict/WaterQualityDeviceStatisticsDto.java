/*
 * Normal and abnormal water-quality device counts, pipe and river abnormal counts, and per-device
 * alarm rows.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;

import java.util.List;

@Data
public class WaterQualityDeviceStatisticsDto {
    private int normalCount;
    private int abnormalCount;
    private int pipeAbnormalCount;
    private int riverAbnormalCount;
    List<WaterQualityDeviceAlarmDto> waterQualityDeviceAlarmDtos;
}
