/*
 * Carries the filter fields for a paged search of CCTV defect advice entries; the paging fields
 * come from BaseQuery.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import com.valdanix.zhsw.psfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Schema(description = "分页查询dto")
@EqualsAndHashCode(callSuper = true)
public class CctvDefectAdvisePageQueryDTO extends BaseQuery {

    /**
     * tenantId has no Schema annotation, so the generated API docs give it no description.
     */
    private String tenantId;

    @Schema(description = "缺陷类型 1-功能性缺陷 2-结构性缺陷")
    private Integer defectType;

    @Schema(description = "缺陷编码")
    private String code;

    @Schema(description = "缺陷名称")
    private String defectName;

    @Schema(description = "缺陷级别")
    private String thinLevel;
}
