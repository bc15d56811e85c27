/*
 * Response object for one staff trace point, tying a task record and a check-in record to GPS data
 * and staff details; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class StaffTraceDTO {
    @Schema(description = "任务记录id")
    private String id;
    @Schema(description = "打卡记录id")
    private String patrolRecordId;
    @Schema(description = "gps信息")
    private GpsDataDTO gpsData;
    @Schema(description = "人员信息")
    private UserStaffDetailDTO userDetail;
}
