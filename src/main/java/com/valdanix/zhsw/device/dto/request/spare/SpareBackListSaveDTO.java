/*
 * Request body for one spare part returned to stock, giving its in-transit, lost and returned
 * quantities; equality includes the BaseDTO fields.
 */
package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "回库备品备件列表")
public class SpareBackListSaveDTO extends BaseDTO {

    @Schema(description = "回库记录id")
    private String backId;
    @Schema(description = "备件id")
    private String sparePartId;
    @Schema(description = "在途数量")
    private Integer underwayCount;
    @Schema(description = "损耗数量")
    private Integer lossCount;
    @Schema(description = "回库数量")
    private Integer backCount;

    /**
     * Unlike the other fields it has no Schema description, so the API docs list it without one.
     */
    private String warehouseId;

}
