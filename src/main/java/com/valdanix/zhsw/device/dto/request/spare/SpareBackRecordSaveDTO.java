/*
 * Request body for a spare-part return application that links back to the stock-out application by
 * id and number, and nests one SpareBackListSaveDTO per returned part in spareList; equality
 * includes the BaseDTO fields and the nested list.
 */
package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "备品备件回库信息")
public class SpareBackRecordSaveDTO extends BaseDTO {

    @Schema(description = "回库申请单号")
    private String appNo;
    @Schema(description = "出库申请单id")
    private String accessId;
    @Schema(description = "出库单号")
    private String outAppNo;
    @Schema(description = "单位id")
    private String orgId;
    @Schema(description = "单位名")
    private String orgName;
    @Schema(description = "备件id")
    private String sparePartId;
    @Schema(description = "仓库id")
    private String warehouseId;
    @Schema(description = "申请人员id")
    private String userId;
    @Schema(description = "备注")
    private String remark;
    /**
     * No validation annotation is present, so a null or empty list is accepted at this level.
     */
    @Schema(description = "回库列表信息")
    private List<SpareBackListSaveDTO> spareList;

}
