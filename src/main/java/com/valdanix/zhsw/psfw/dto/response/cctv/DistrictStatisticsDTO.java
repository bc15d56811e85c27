/*
 * Per-district CCTV progress: the district id and name with the total and inspected lengths.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 片区CCTV检测统计
 */
@Data
public class DistrictStatisticsDTO {

    private String districtId;
    private String districtName;
    /** 总长度(片区管线或目标长度) */
    private Double totalLength;
    /** 已检测长度 */
    private Double completeLength;
}
