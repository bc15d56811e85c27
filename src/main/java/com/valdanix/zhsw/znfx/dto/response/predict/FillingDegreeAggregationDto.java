/*
 * Holds fill-degree aggregate statistics for one facility, device and line number, along with the
 * full facility and device objects, a query time label, the alarm level and an alarm flag. Lombok
 * @Data generates the accessors except for the four amount getters. These return a non-null value
 * after DoubleUtils.fixNumber with 4 and return null unchanged.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.zhsw.znfx.util.DoubleUtils;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class FillingDegreeAggregationDto {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施详细信息")
    private FacilitySimpleDTO facility;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备详细信息")
    private DeviceEntityVO device;

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "查询时间名称")
    private String queryTimeName;

    /**
     * Primitive int, so an unset level reads as 0 rather than null, unlike the boxed count and
     * amount fields.
     */
    @Schema(description = "报警级别")
    private int alarmLevel;

    @Schema(description = "报警级别名称")
    private String alarmLevelName;

    @Schema(description = "数量")
    private Integer count;

    @Schema(description = "总和")
    private Double sumAmount;

    @Schema(description = "平均值")
    private Double avgAmount;

    @Schema(description = "最大值")
    private Double maxAmount;

    @Schema(description = "最小值")
    private Double minAmount;

    /**
     * Primitive boolean defaults to false, and Lombok names its getter isAlarm.
     */
    @Schema(description = "是否报警")
    private boolean alarm;

    /**
     * Only the returned value is adjusted; the field keeps what the setter stored.
     */
    public Double getSumAmount() {
        if (sumAmount != null) {
            return DoubleUtils.fixNumber(this.sumAmount, 4);
        }
        return this.sumAmount;
    }

    public Double getAvgAmount() {
        if (avgAmount != null) {
            return DoubleUtils.fixNumber(this.avgAmount, 4);
        }
        return this.avgAmount;
    }

    public Double getMinAmount() {
        if (minAmount != null) {
            return DoubleUtils.fixNumber(this.minAmount, 4);
        }
        return this.minAmount;
    }

    public Double getMaxAmount() {
        if (maxAmount != null) {
            return DoubleUtils.fixNumber(this.maxAmount, 4);
        }
        return this.maxAmount;
    }
}
