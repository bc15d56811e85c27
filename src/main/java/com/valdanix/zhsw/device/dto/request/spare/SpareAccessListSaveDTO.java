/*
 * Request body for one line of a spare-part stock-in or stock-out application; Lombok generates
 * the accessors, and equality also compares the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName SpareAccessListSaveDTO
 * @Description 备品备件出入库申请清单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "备品备件出入库申请清单")
public class SpareAccessListSaveDTO extends BaseDTO {

    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "出入库类型")
    private Integer processType;
    @Schema(description = "出入库业务id")
    private String accessId;
    @Schema(description = "备件id")
    private String sparePartId;
    @Schema(description = "仓库id")
    private String warehouseId;
    @Schema(description = "申请数量")
    private Integer appCount;

}
