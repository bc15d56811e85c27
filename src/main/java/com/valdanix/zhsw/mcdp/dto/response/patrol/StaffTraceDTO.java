/*
 * Holds one staff member's patrol trace point, pairing the task record id and check-in record id
 * with GPS data and the staff detail object.
 */
package com.valdanix.zhsw.mcdp.dto.response.patrol;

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
