/*
 * Holds complaint handling counts per facility for statistics output.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class ComplaintStatisticDTO {
    private String facilityId;
    private String facilityName;
    /**
     * Starts at 0, so an unset count reads as zero, not null.
     */
    @Schema(description = "信访件处置")
    private Integer complaintHandleCount = 0;

}
