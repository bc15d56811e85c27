// Stand-in for the cqaqsc query of schedule (shift) records.
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import lombok.Data;

@Data
public class ScheduleRecordQueryDto {
    private String tenantId;
    private String deliverOrReceiveStaffId;
}
