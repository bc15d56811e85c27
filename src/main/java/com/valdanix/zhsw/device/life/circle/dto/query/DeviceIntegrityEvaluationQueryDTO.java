/*
 * Carries the filter and export parameters of a device integrity evaluation query as a mutable
 * bean. Lombok generates its accessors, its toString and an equals/hashCode that compare only the
 * fields declared here, not the inherited ones.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 设备评定查询
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DeviceIntegrityEvaluationQueryDTO extends BaseQuery {

    @Schema(description = "设备id")
    private String facilityId;

    @Schema(description = "工艺段编码")
    private String techniqueUmsCode;

    @Schema(description = "工艺")
    private String technique;

    @Schema(description = "类别")
    private Integer type;

    @Schema(description = "适用设备类型")
    private String deviceModels;

    @Schema(description = "导出字段")
    private String columnJson;

    /**
     * Keys are held in one String rather than a collection, so several ids must be packed into a
     * single value.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出名称")
    private String fileName;
}
