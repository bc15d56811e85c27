// Stand-in for the cqaqsc report fill-in record (a daily, weekly or monthly report of a company or plant, its index configuration and filled-in values).
package com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc;

import com.alibaba.fastjson.JSONArray;

import java.util.Date;

import lombok.Data;

@Data
public class ReportFillInRecordDto {
    private String id;
    private String tenantId;
    private String fillInSubjectKey;
    private String jcssId;
    private String jcssName;
    private String moduleTypeKey;
    private String moduleTypeValue;
    private String fillInStatusKey;
    private Date statisticsStartTime;
    private Date statisticsEndTime;
    private JSONArray reportIndexConfigJson;
    private String fillInJson;
}
