/*
 * Reports two repair counts, records and repaired objects, both starting at 0 rather than null.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class MaintainRepairRecordStatisticDTO {

    @Schema(description = "记录数量")
    private Integer recordNum = 0;

    @Schema(description = "维修对象数量")
    private Integer objectNum = 0;

}
