/*
 * Holds one link between a business place and a community, with the community name; Lombok @Data
 * supplies the accessors.
 */
package com.valdanix.zhsw.gsfw.vo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PlaceBusinessCommunityVO {

    private String id;

    @Schema(description = "营业所id")
    private String placeBusinessId;

    @Schema(description = "小区id")
    private String communityId;

    @Schema(description = "小区名称")
    private String communityName;

}
