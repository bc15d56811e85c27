// Stand-in for the jcyj client library's alarm-analysis request: the period and its span.
package com.valdanix.cloud.zhsw.jcyj.dto.request.cockpit;

import com.valdanix.cloud.zhsw.jcyj.enums.dataquery.TimeTypeEnum;

import lombok.Data;

@Data
public class WarnAnalysisReqDTO {
    /** 'yyyy-MM-dd HH:mm:ss' */
    private String startTime;
    private String endTime;
    private TimeTypeEnum timeSpan;
}
