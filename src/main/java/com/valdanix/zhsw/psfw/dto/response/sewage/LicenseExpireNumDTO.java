/*
 * Summarises expiring drainage and discharge permits for the GIS map; each count is stored apart
 * from its list, so nothing here keeps them equal.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "排水户GIS一张图 许可证到期提醒")
public class LicenseExpireNumDTO {

    @Schema(description = "排水许可证数量")
    private Integer psLicenseNum;

    @Schema(description = "排污许可证数量")
    private Integer pwLicenseNum;

    @Schema(description = "排水列表")
    private List<LicenseExpireDetailDTO> psList;

    @Schema(description = "排污列表")
    private List<LicenseExpireDetailDTO> pwList;
}
