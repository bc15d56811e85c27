package com.valdanix.zhsw.device.dto.respose.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Spare type as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareTypeDTO extends BaseDTO {

    /**
     * Beyond BaseDTO, a spare type carries only a name and a remark.
     */
    private String name;

    private String remark;
}
