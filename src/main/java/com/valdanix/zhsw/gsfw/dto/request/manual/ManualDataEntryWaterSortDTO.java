/*
 * Holds ordering numbers for manual water-data fields: a field order and a Word order, per type.
 */
package com.valdanix.zhsw.gsfw.dto.request.manual;

import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Without callSuper, equals and hashCode ignore BaseDTO's fields.
 */
@Data
public class ManualDataEntryWaterSortDTO extends BaseDTO {
    @Schema(description = "字段数字")
    private Integer fieldSort;

    @Schema(description = "word排序字段数据")
    private Integer wordSort;

    @Schema(description = "类型")
    private Integer type;
}
