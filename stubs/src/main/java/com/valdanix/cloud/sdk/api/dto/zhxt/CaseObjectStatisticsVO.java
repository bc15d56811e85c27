// Stand-in for the case (zhxt) server's case count of one object, with the counts per object under it.
package com.valdanix.cloud.sdk.api.dto.zhxt;

import java.util.List;

import lombok.Data;

@Data
public class CaseObjectStatisticsVO {
    private String objectId;
    private long totalCount;
    private List<CaseObjectStatisticsVO> timeValues;
}
