// Stand-in for the cqaqsc query of report fill-in records.
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class ReportFillInRecordQueryDto {
    private String id;
    private String tenantId;
    private String userId;
    private String fillInSubjectKey;
    private String fillInStatusKey;
    private Boolean isPermission;
    private String jcssId;
    private List<String> jcssIdList;
    private String moduleTypeKey;
    private Date statisticsStartDate;
    private Date statisticsEndDate;
}
