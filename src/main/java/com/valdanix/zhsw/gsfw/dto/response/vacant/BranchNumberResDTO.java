/*
 * Response row that adds a marketing water-company id, a DMA partition id and a sort index to the
 * inherited name/value pair.
 */
package com.valdanix.zhsw.gsfw.dto.response.vacant;

import com.valdanix.zhsw.gsfw.dto.response.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class BranchNumberResDTO extends NameValueDTO {

    @Schema(description = "水司id(营销)")
    private Integer branchNumber;

    @Schema(description = "dma片区id")
    private String partitionedId;

    @Schema(description = "排序号")
    private Integer orderIndex;
}
