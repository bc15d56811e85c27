// Stand-in for the cqaqsc operation on a report fill-in record's flow (fill in, save).
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import java.util.Date;

import lombok.Data;

@Data
public class FillInCustomizedReportDto {
    private String id;
    private String reportFillInRecordId;
    private String flowOperateSubTypeKey;
    private String operatorUserId;
    /** the filled-in values, JSON of {indexCode: value} */
    private String fillInJson;
    private Date operateTime;
}
