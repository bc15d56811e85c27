/*
 * Row for the sewage user list on the GIS map. Expiry dates are carried as strings, and the
 * category and status fields are integer codes whose meanings are not defined here.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 排水户GIS一张图 排水户列表DTO
 */
@Data
@Schema(description = "排水户GIS一张图 排水户列表")
public class SewageUserListDTO {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "六小企业类型")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "排水许可证过期日期")
    private String psLicenseExpireDate;

    @Schema(description = "排污许可证过期日期")
    private String pwLicenseExpireDate;

    @Schema(description = "排水过期状态")
    private Integer psLicenseStatus;

    @Schema(description = "排污过期状态")
    private Integer pwLicenseStatus;
}
