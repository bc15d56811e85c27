/*
 * Carries an inventory config for one spare part in one warehouse: lower and upper stock limits,
 * and whether a message is sent, with its type and template.
 */
package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * What a client sends to save inventory config save.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InventoryConfigSaveDTO extends BaseDTO {

    private Boolean isMessaged;

    private Integer lowerLimit;

    private String messageTemplate;

    private Integer messageType;

    private String sparePartId;

    private Integer upperLimit;

    private String warehouseId;
}
