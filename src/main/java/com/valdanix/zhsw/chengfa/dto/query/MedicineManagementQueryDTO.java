/*
 * Holds medicine query filters on top of inherited BaseQuery fields; Lombok generates accessors,
 * and its equality includes the inherited fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery;

/**
 * @Description 药剂管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineManagementQueryDTO extends BaseQuery {
    /**
     * 药剂名称
     */
    @Schema(description = "药剂名称")
    private String medicineName;

    /**
     * This field has no Schema annotation, so the generated API description leaves it out.
     */
    private String tenantId;

    @Schema(description = "种类")
    private Integer type;

    @Schema(description = "类别")
    private Integer category;
}
