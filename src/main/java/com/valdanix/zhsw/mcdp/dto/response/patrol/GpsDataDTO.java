/*
 * One track point of a patrol record, tied to it by patrolRecordId. Longitude and latitude are
 * strings, speed is a Double, and the fix time is written as yyyy-MM-dd HH:mm:ss.
 */
package com.valdanix.zhsw.mcdp.dto.response.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Schema(description = "轨迹点位")
public class GpsDataDTO implements Serializable {

    @Schema(description = "巡查记录id")
    private String patrolRecordId;

    @Schema(description = "经度")
    private String longitude;

    @Schema(description = "纬度")
    private String latitude;

    @Schema(description = "速度")
    private Double speed;

    @Schema(description = "定位时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime time;
}
