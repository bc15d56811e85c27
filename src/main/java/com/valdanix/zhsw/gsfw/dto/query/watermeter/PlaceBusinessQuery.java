/*
 * Holds optional filter fields for querying places of business, with Lombok @Data generating
 * getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.gsfw.dto.query.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class PlaceBusinessQuery {
    @Schema(description = "id")
    private String id;

    /**
     * Unlike companyIds, these ids come as one comma-separated string, so any reader must split
     * it.
     */
    @Schema(description = "id集合 逗号隔开")
    private String ids;

    @Schema(description = "水司id")
    private String companyId;

    @Schema(description = "水司id集合")
    private Set<String> companyIds;

    @Schema(description = "名称")
    private String placeOfBusiness;

    @Schema(description = "编码")
    private String code;

    /**
     * Boxed Boolean, so null stays distinct from false.
     */
    @Schema(description = "是否权限过滤")
    private Boolean filterPermission;

    @Schema(description = "是否有设备")
    private Boolean hasDevice;

    @Schema(description = "基础设施名称")
    private String facilityName;
}
