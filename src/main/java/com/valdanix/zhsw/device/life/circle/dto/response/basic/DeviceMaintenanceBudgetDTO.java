/*
 * Maintenance budget row: device, plant, process section and maintenance type/level ids, with used
 * and estimated cost, year, code and the display names that go with them.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维保预算
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceMaintenanceBudgetDTO extends BaseDTO {
    private String deviceId;
    private String sewagePlantId;
    private String processSectionId;
    private String maintenanceTypeId;
    private String maintenanceLevelId;
    /**
     * Full device view from the SDK, carried alongside the bare deviceId.
     */
    private DeviceEntityVO deviceEntity;
    /**
     * Costs are BigDecimal, while costRate below is held as a String.
     */
    private BigDecimal useCost;
    private BigDecimal estimateCost;
    private Integer type;
    private String code;
    private Integer year;
    private String deviceName;
    private String maintenanceTypeName;
    private String maintenanceLevelName;
    private String productionLineId;
    private String sewagePlantName;
    private String processSectionName;
    /**
     * The rate is text, so it is not summed or compared as a number here.
     */
    private String costRate;
    private String deviceTypeName;
    private String tagNames;
}
