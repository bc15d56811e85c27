// Stand-in for the cqaqsc query of statistical report records (form data of a report for one cycle).
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class StatisticalReportRecordQueryDto {
    private String tenantId;
    private String reportCodeEqual;
    private List<String> jcssIds;
    private String cycleName;
    private Date startTime;
    private Date endTime;
}
