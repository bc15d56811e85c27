/*
 * DTO copy of WaterPlantFactorConfig: code, name and type on top of the base fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水厂因子配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantFactorConfigDTO extends BaseDTO {
    private String code;
    private String name;
    /**
     * A String, matching the entity's varchar type column.
     */
    private String type;
}
