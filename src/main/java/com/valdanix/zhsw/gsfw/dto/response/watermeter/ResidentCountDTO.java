/*
 * Response holding resident and non-resident user counts for one water company at a given time.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class ResidentCountDTO {
    @Schema(description = "水司")
    private String waterCompany;
    @Schema(description = "居民用户数")
    private Integer residentCount;
    @Schema(description = "非居民用户数")
    private Integer nonResidentCount;
    /**
     * Kept as a String rather than a Date.
     */
    @Schema(description = "时间")
    private String time;
}
