package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 报警统计：报警数、报警中、已处理、处理率（%）
 */
@Data
public class WarnAnalysisDTO {
    /** 报警数 */
    private Integer alarmCount;
    /** 报警中 */
    private Integer onAlarmCount;
    /** 已处理 */
    private Integer dealCount;
    /** 处理率（%） */
    private Double dealRate;
}
