/*
 * Response object pairing an inherited name-and-count statistic with the device it describes.
 */
package com.valdanix.zhsw.device.dto.respose;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO;
import lombok.Data;

@Data
public class DeviceNameCountDTO extends NameCountDTO {

    private DeviceEntityVO device;

}
