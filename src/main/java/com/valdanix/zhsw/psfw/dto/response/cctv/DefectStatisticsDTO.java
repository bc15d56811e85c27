/*
 * Structural and functional defect counts, boxed and null until they are set.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 结构性、功能性缺陷数量
 */
@Data
public class DefectStatisticsDTO {

    private Integer structureFlawCount;
    private Integer functionFlawCount;
}
