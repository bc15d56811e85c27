package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class FacilityAggregationStatisticsDto {
    @Schema(description = "基础实施id")
    private String facilityId;

    @Schema(description = "基础实施名称")
    private String facilityName;

    @Schema(description = "设施类型编码")
    private String facilityTypeCode;
    @Schema(description = "设施类型名称")
    private String facilityTypeName;

    @Schema(description = "地理信息数据")
    private GeometryInfoDTO geometryInfoDTO;

    /**
     * Starts false and is only ever switched to true by setAggregationData, never back to false.
     */
    @Schema(description = "是否报警")
    private Boolean alarmStatus = false;

    @Schema(description = "统计数据")
    private List<FacilityMonitorAggregationDto> aggregationData;

    /**
     * A later call with non-alarming data leaves an earlier true in place, and a null entry or
     * null alarmCount is skipped.
     */
    public void setAggregationData(List<FacilityMonitorAggregationDto> aggregationData) {
        this.aggregationData = aggregationData;
        // any entry with alarms marks the whole facility as alarming
        if (aggregationData != null && aggregationData.size() > 0) {
            for (FacilityMonitorAggregationDto dto : aggregationData) {
                if (dto != null && dto.getAlarmCount() != null && dto.getAlarmCount().intValue() > 0) {
                    this.alarmStatus = true;
                    // Stops at the first entry with a positive alarm count, since one is enough to
                    // mark the facility.
                    return;
                }
            }
        }
    }
}
