// Stand-in for the GPS server's latest position of a car.
package com.valdanix.cloud.sdk.api.dto.gps.gps;

import java.util.Date;

import lombok.Data;

@Data
public class CarDynamicListDTO {
    private String id;
    private String carCode;
    private Double longitude;
    private Double latitude;
    private Date gpsTime;
    private Double speed;
}
