/*
 * One indicator reading with its value, unit, indicator identifiers, group, time and sewage-plant
 * id. It is Serializable and, unlike the other DTOs, does not extend BaseDTO, so Lombok's equals
 * compares only these fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ReportDataValueDTO implements Serializable {

    @Schema(description = "数据")
    private Object data;
    @Schema(description = "单位")
    private String unit;
    @Schema(description = "指标编码")
    private String indexCode;
    @Schema(description = "指标key")
    private String indexKey;
    @Schema(description = "指标名称")
    private String indexName;
    @Schema(description = "分组名称")
    private String groupName;
    @Schema(description = "数据时间")
    private LocalDateTime dataTime;
    @Schema(description = "污水厂id")
    private String jcssId;
}
