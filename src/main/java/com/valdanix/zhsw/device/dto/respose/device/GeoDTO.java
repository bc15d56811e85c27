/*
 * Lombok holder for a shape type plus three string geometry fields named wgs84, bd09 and gcj02.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import lombok.Data;

@Data
public class GeoDTO {
    private String shapeType;
    private String wgs84;
    private String bd09;
    private String gcj02;
}
