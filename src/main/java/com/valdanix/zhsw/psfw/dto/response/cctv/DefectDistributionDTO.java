/*
 * Functional and structural defect counts for one administrative division, held as Long.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 行政区划缺陷分布
 */
@Data
public class DefectDistributionDTO {

    private String divisionName;
    private Long functionCount;
    private Long structureCount;
}
