package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceMaintenanceConfigDTO extends BaseDTO {
    private Integer configType;
    private String name;
    private Integer sort;
    private String code;
    private String type;
    private String color;
    private Integer isEnable;
}
