/*
 * Response item that pairs a device with one linked spare part. Because callSuper is true, the
 * Lombok-generated equals and hashCode also compare the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备关联备品备件")
public class DevicePartDTO extends BaseDTO {

    @Schema(description = "设备类型id")
    private String deviceTypeId;
    @Schema(description = "设备类型名称")
    private String deviceTypeName;
    @Schema(description = "所属设施id")
    private String facilityId;
    @Schema(description = "所属设施名称")
    private String facilityName;
    @Schema(description = "设备编码")
    private String code;
    @Schema(description = "设备名称")
    private String name;

    /**
     * Id of the main device this record is attached to, kept apart from the device's own code and
     * name.
     */
    @Schema(description = "主设备id")
    private String masterDeviceId;

    /**
     * The part fields describe the linked spare part, while the fields above describe the owning
     * device.
     */
    @Schema(description = "备品备件id")
    private String partId;
    @Schema(description = "备件设备编码")
    private String partCode;
    @Schema(description = "备件设备名称")
    private String partName;
}
