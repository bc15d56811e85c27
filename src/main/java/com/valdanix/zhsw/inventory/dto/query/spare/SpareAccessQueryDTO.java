/*
 * Filter for spare part stock movements by tenant and warehouse, where processType 1 means
 * stock-in and 2 means stock-out; it carries no paging fields.
 */
package com.valdanix.zhsw.inventory.dto.query.spare;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "备品备件出入库查询")
public class SpareAccessQueryDTO implements Serializable {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "仓库id")
    private String warehouseId;

    @Schema(description = "类型 1入库 2出库")
    private Integer processType;
}
