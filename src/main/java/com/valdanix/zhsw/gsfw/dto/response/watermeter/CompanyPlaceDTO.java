/*
 * Response object for one water company's place of business, linking a string company id with an
 * integer marketing branch number and a DMA partition id.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok's equals and hashCode here compare only fields declared in this class, not those
 * inherited from BaseDTO.
 */
@Data
public class CompanyPlaceDTO extends BaseDTO {

    @Schema(description = "水司id")
    private String  companyId;

    @Schema(description = "水司名称")
    private String  companyName;

    @Schema(description = "营业所名称")
    private String  placeOfBusiness;

    /**
     * Has no schema description, so it is undocumented in the generated API docs.
     */
    private Integer orderIndex;

    @Schema(description = "水司id(营销)")
    private Integer branchNumber;

    @Schema(description = "dma片区id")
    private String partitionedId;

}
