/*
 * Carries a device's residual value record on top of DeviceEntityVO's device fields, with
 * Lombok-generated accessors and with equality and hashing that also compare the inherited fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "详情dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceResidualValueDTO extends DeviceEntityVO {

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "本体id")
    private String residualValueId;

    @Schema(description = "设备编码")
    private String deviceCode;

    @Schema(description = "录入日期")
    private String enterTime;

    @Schema(description = "折旧金额")
    private Double depreciationAmount;

    @Schema(description = "设备残值")
    private Double residualValue;

    @Schema(description = "工艺段")
    private String facilityIds;

    @Schema(description = "工艺段名称")
    private String facilityNames;

    @Schema(description = "所属水厂")
    private String plantId;

    @Schema(description = "所属生产线")
    private String lineId;

    @Schema(description = "所属工艺单元")
    private String unitId;

    /**
     * Starts as false, so an instance built without setting it, including from JSON that lacks
     * this key, reads false rather than null.
     */
    @Schema(description = "是否自动计算")
    private Boolean calculate = false;

    private String userId;

    /**
     * Written to JSON as year-month-day hour:minute:second text, unlike enterTime above, which is
     * a plain string passed through as given.
     */
    @Schema(description = "残值创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime residualCreateTime;
}
