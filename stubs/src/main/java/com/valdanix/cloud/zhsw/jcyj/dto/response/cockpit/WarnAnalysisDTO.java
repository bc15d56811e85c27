// Stand-in for the jcyj client library's alarm analysis: counts, durations, comparisons and the chart.
package com.valdanix.cloud.zhsw.jcyj.dto.response.cockpit;

import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;

import java.util.List;

import lombok.Data;

@Data
public class WarnAnalysisDTO {
    private Integer warnNum;
    private Double avgDuration;
    private Double warnRelieveRate;
    private Long overTwelveWarnNum;
    private String warnNumQoq;
    private String warnNumYoy;
    private WarnTypeDTO faultWarn;
    private WarnTypeDTO offlineWarn;
    private WarnTypeDTO dataWarn;
    private List<ChartDTO> lineList;
}
