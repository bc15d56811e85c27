/*
 * Pairs a company's vacant-user count with its total user count and a proportion; nothing here
 * derives the proportion, so whoever fills the object must set it.
 */
package com.valdanix.zhsw.gsfw.dto.response.vacant;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 描述:
 * 水司空置用户数量
 *
 */
@Data
public class VacantCountDTO {

    @Schema(description = "水司id")
    private String companyId;

    @Schema(description = "水司名称")
    private String companyName;

    @Schema(description = "空置用户数量")
    private Long vacantCount;

    @Schema(description = "总用户数量")
    private Long totalCount;

    @Schema(description = "占比")
    private Double proportion;



}
