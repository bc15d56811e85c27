/*
 * Groups one device's code with the factor readings submitted for it in one report.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class AddSdsDataDTO {

    @Schema(description = "设备物联编码")
    private String deviceCode;

    @Schema(description = "因子数据")
    private List<AddSdsDataFactorDTO> deviceFactorDataList;

}
