// Stand-in for the cqaqsc counts of schedule records (all, handed over, waiting to be taken over).
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import lombok.Data;

@Data
public class ScheduleRecordCountDto {
    private long total;
    private long delivered;
    private long toReceive;
}
