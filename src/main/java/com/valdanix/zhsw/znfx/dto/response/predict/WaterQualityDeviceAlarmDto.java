/*
 * Holds one water-quality facility's id, name, type and alarm flag.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;

@Data
public class WaterQualityDeviceAlarmDto {
    private String facilityId;
    private String facilityName;
    private String facilityType;
    private boolean alarm;
}
