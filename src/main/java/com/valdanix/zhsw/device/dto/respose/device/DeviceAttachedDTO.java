/*
 * Describes an attached item of a master device by code, name, attached code, model and parameter,
 * with BaseDTO's id, tenant and times.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Device attached as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceAttachedDTO extends BaseDTO {

    private String masterDeviceId;

    private String code;

    private String name;

    private String attachedCode;

    private String model;

    private String parameter;
}
