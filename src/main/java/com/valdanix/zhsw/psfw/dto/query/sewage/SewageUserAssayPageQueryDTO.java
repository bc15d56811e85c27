/*
 * Carries the filters for a paged query of sewage-user assay records, on top of what BaseQuery
 * holds; Lombok generates accessors, and equals/hashCode also compare the inherited fields.
 */
package com.valdanix.zhsw.psfw.dto.query.sewage;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Data
public class SewageUserAssayPageQueryDTO extends BaseQuery {


    @Parameter(description = "排水户名称")
    private String name;

    @Parameter(description = "排水户id")
    private String sewageUserId;

    @Parameter(description = "排水户基础设施id")
    private String facilityId;

    @Parameter(description = "行业类别")
    private Integer industryCategory;

    @Schema(description = "化验日期")
    private String assayDate;

    @Schema(description = "id列表")
    private List<String> idList;

    /**
     * Marked Hidden, so it is left out of the generated API documentation.
     */
    @Hidden
    private String tenantId;

    @Hidden
    String orderField;

    @Hidden
    String orderRule;

}
