/*
 * Holds one reading of one device factor: the device and type codes, the factor code, its value as
 * text and the acquisition time.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddSdsDataFactorDTO {

    @Schema(description = "设备物联编码")
    private String deviceId;

    @Schema(description = "设备类型编码")
    private String deviceType;

    @Schema(description = "opcCode")
    private String deviceFactorCode;

    @Schema(description = "值")
    private String deviceFactorValue;

    /**
     * Milliseconds since the epoch; the boxed Long may be null when no time was set.
     */
    @Schema(description = "毫秒时间戳")
    private Long acquisitionDatetime;

}
