/*
 * One row of the GIS map's permit-expiry list: user name, industry category (0 marks a key
 * enterprise) and expiry date as text.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "排水户GIS一张图 许可证到期列表")
public class LicenseExpireDetailDTO {

    @Schema(description = "排水户名称")
    private String name;

    @Schema(description = "排水户类型 六小行业类别 0为重点企业")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "到期时间")
    private String expireDate;
}
