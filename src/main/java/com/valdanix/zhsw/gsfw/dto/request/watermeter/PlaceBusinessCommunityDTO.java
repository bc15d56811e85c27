/*
 * Links one community to a business office by id and carries the community's name; Lombok
 * generates accessors, equality and hash code.
 */
package com.valdanix.zhsw.gsfw.dto.request.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PlaceBusinessCommunityDTO {
    private String id;

    @Schema(description = "营业所id")
    private String placeBusinessId;

    @Schema(description = "营业所id")
    private String communityId;

    @Schema(description = "小区名称")
    private String communityName;
}
