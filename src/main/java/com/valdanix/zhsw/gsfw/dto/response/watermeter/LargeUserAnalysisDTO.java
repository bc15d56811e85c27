/*
 * Serializable large-user analysis response that declares no fields; its nested TimeValue type
 * declares none either.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "大用户分析")
public class LargeUserAnalysisDTO implements Serializable {

    @Data
    @Schema(description = "时间和值")
    public static class TimeValue implements Serializable {
    }
}
