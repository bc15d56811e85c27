/*
 * Holds one vehicle's trace entry for a patrol response: id, plate number, status and GPS data,
 * with Lombok-generated accessors.
 */
package com.valdanix.zhsw.mcdp.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CarTraceDTO {
    /**
     * 车辆信息
     */
     private String id;

    @Schema(description = "车牌号")
    private String carCode;

    @Schema(description = "车辆状态")
    private String carStatus;

    @Schema(description = "gps信息")
    private GpsDataDTO gpsData;

}
