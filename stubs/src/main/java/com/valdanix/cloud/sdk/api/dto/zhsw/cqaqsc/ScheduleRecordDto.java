// Stand-in for the cqaqsc schedule record (a shift of a plant, its hand-over from one staff member to the next).
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import java.util.Date;

import lombok.Data;

@Data
public class ScheduleRecordDto {
    private String id;
    private String tenantId;
    private String jcssId;
    private String jcssName;
    private String shiftName;
    private Date startTime;
    private Date endTime;
    private String deliverStaffId;
    private String deliverStaffName;
    private String receiveStaffId;
    private String receiveStaffName;
    private String status;
    private String content;
}
