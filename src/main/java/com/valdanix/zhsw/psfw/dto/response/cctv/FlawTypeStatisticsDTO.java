/*
 * A total defect count next to the functional and structural counts.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 缺陷类型统计
 */
@Data
public class FlawTypeStatisticsDTO {

    private Integer total;
    private Integer funCount;
    private Integer structuralCount;
}
