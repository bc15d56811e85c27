// Stand-in for the cqaqsc report's index (one figure of a report form).
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import lombok.Data;

@Data
public class ReportIndexConfigDto {
    private String indexCode;
    private String indexName;
    private String unit;
    private String groupName;
}
