/*
 * Carries one rain-sewage mixing result row for a device on a pipeline, with its facility, road
 * and pipe details, a time window, a reading count and a conductivity sum. The average
 * conductivity is not stored; it is computed from the count and the sum each time it is read.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;
import com.valdanix.zhsw.znfx.dto.common.ILineNo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * 雨水混入Result
 */
@Data
public class RainSewageMixedResultItemDto implements IDeviceBeFilled, ILineNo {
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "设施名称")
    private String facilityName;
    @Schema(description = "管线编号")
    private String lineNo;
    @Schema(description = "设备Id")
    private String deviceId;
    @Schema(description = "设备")
    private DeviceEntityVO device;
    @Schema(description = "道路名称")
    private String roadName;
    @Schema(description = "道路id")
    private String roadId;
    @Schema(description = "设备设施ID")
    private String deviceFacilityId;
    @Schema(description = "管径")
    private Double diameter;
    @Schema(description = "管长")
    private Double length;
    @Schema(description = "开始时间")
    private Date startDate;
    @Schema(description = "结束时间")
    private Date endDate;
    @Schema(description = "持续时长")
    private Integer durationHours;
    @Schema(description = "数量")
    private Integer countNum;
    @Schema(description = "电导率之和")
    private BigDecimal sumDdl;
    @Schema(description = "雨污类型")
    private Integer sewageMixedType;

    /**
     * @return 电导率平均值
     */
    public BigDecimal getAvgDdl() {
        // Returns null rather than dividing when the count is missing or zero or the sum is
        // missing, so an empty window never throws ArithmeticException.
        if (countNum == null || countNum == 0 || sumDdl == null) {
            return null;
        }
        // Rounds to two decimals, half-up. For example, sumDdl 10 with countNum 3 gives 3.33, and
        // sumDdl 5 with countNum 2 gives 2.50.
        return sumDdl.divide(BigDecimal.valueOf(countNum), 2, RoundingMode.HALF_UP);
    }
}
