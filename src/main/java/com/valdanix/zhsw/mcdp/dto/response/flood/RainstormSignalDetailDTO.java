/*
 * Rainstorm signal code and its display name on top of BaseDTO's fields; Lombok's @Data equals and
 * hashCode ignore superclass fields by default.
 */
package com.valdanix.zhsw.mcdp.dto.response.flood;

import com.valdanix.zhsw.mcdp.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class RainstormSignalDetailDTO extends BaseDTO {
    /**
     * 暴雨信号 1.蓝色暴雨信号 2.黄色暴雨信号 3.橙色暴雨信号 4.红色暴雨信号
     */
    @Schema(description = "暴雨信号 1.蓝色暴雨信号 2.黄色暴雨信号 3.橙色暴雨信号 4.红色暴雨信号")
    private Integer sign;
    /**
     * 暴雨信号名称
     */
    @Schema(description = "暴雨信号名称")
    private String signName;
    
}
