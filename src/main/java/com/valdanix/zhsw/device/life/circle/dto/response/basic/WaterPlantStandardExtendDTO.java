/*
 * Detail row of a water plant standard: the parent standardId and a name, on top of the base
 * fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水厂标准明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardExtendDTO extends BaseDTO {
    private String standardId;
    private String name;
}
