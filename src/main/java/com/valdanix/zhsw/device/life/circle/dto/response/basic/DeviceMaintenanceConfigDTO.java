/*
 * DTO that mirrors DeviceMaintenanceConfig's columns one to one on top of the base fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修保养类型/等级配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceMaintenanceConfigDTO extends BaseDTO {
    private String name;
    private String code;
    private Integer type;
    /**
     * 1 for type and 2 for level, as in DeviceMaintenanceConfigSmallTypeEnum.
     */
    private Integer configType;
    private Integer sort;
    private String color;
    private Integer isEnable;
}
