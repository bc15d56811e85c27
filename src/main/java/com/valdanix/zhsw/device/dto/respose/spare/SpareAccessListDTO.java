/*
 * Gives one spare part's row in a stock-in/out request: its identifiers, names and unit, plus
 * several counts, each a boxed Integer that may be null. Lombok's equals and hashCode also cover
 * the BaseDTO fields because callSuper is true.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @desc 备品备件出入库清单
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "备品备件出入库清单")
public class SpareAccessListDTO extends BaseDTO {

    @Schema(description = "备件出入库业务id")
    private String accessId;

    @Schema(description = "备件id")
    private String sparePartId;

    @Schema(description = "仓库id")
    private String warehouseId;

    @Schema(description = "备件类型id")
    private String spareTypeId;

    @Schema(description = "备件类型名称")
    private String spareTypeName;


    @Schema(description = "备件名称")
    private String sparePartName;

    @Schema(description = "计量单位")
    private String measuringUnit;

    /**
     * Total held for the part, whereas backHoldCount below covers only the current return work
     * order.
     */
    @Schema(description = "当前该备件总持有数量")
    private Integer holdCount;

    @Schema(description = "当前回库工单该备件持有数量")
    private Integer backHoldCount;

    @Schema(description = "当前库存数量")
    private Integer inventoryCount;

    @Schema(description = "申请数量")
    private Integer appCount;

    @Schema(description = "上次申请数量")
    private Integer lastAppCount;
}
