// Stand-in for the patrol (xcgl) server's staff member of a task record.
package com.valdanix.cloud.sdk.api.dto.zhsw.xcgl;

import lombok.Data;

@Data
public class PatrolStaffDTO {
    private String staffId;
    private String staffName;
}
