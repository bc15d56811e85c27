/*
 * Response with the total user count and its counts of personal, administrative-institution and
 * enterprise users.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class UserGlobeDTO {
    @Schema(description = "总用户数")
    private Long totalUserCount;
    /**
     * Lombok derives getPerosonalCount and setPerosonalCount from this field name.
     */
    @Schema(description = "个人用户数")
    private Long perosonalCount;
    @Schema(description = "行政事业单位数")
    private Long administrateInstitutionCount;
    @Schema(description = "企业用户数")
    private Long unitCount;
}
