/*
 * Describes one spare part on a return-to-stock list, keyed by backId, with its type and unit and
 * three separate counts: in transit, lost and returned. Equality also covers the BaseDTO fields
 * through callSuper.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @desc 回库备品备件列表
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "回库备品备件列表")
public class SpareBackListDTO extends BaseDTO {
    @Schema(description = "回库记录id")
    private String backId;

    @Schema(description = "备件id")
    private String sparePartId;

    @Schema(description = "备件名称")
    private String sparePartName;

    @Schema(description = "备件类型id")
    private String spareTypeId;

    @Schema(description = "备件类型名称")
    private String spareTypeName;

    @Schema(description = "计量单位")
    private String measuringUnit;

    /**
     * Each count is a boxed Integer, so a missing value arrives as null rather than zero.
     */
    @Schema(description = "在途数量")
    private Integer underwayCount;

    @Schema(description = "损耗数量")
    private Integer lossCount;

    @Schema(description = "回库数量")
    private Integer backCount;
}
