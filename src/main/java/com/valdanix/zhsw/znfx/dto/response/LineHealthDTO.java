/*
 * Carries one pipeline's latest health calculation result, with Lombok generating its accessors.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class LineHealthDTO  extends BaseDTO {


    /**
     * Jackson writes and reads this as pattern-formatted text to whole seconds, so fractional
     * seconds are dropped on output.
     */
    @Schema(description = "最新计算时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime calculationTime;

    @Schema(description = "管线id")
    private String lineId;

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "管线所在道路 id")
    private String roadId;

    @Schema(description = "管线类型 1-雨水管网 2-污水管网 3-雨污合流")
    private Integer networkType;

    /**
     * Each entry pairs a result name with its value.
     */
    @Schema(description = "计算结果 表格分页会提供一个表头接口")
    private List<NameValueDTO> valueList;
}
