/*
 * Filter criteria for querying which facilities are tied to which engineering projects, added to
 * the fields inherited from BaseQuery. @EqualsAndHashCode(callSuper = true) makes equals and
 * hashCode include the BaseQuery fields as well as the fields declared here.
 */
package com.valdanix.zhsw.gcgl.dto.query.engineering;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.gcgl.dto.ExtendFieldDTO;
import com.valdanix.zhsw.gcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class EngineeringFacilityRelationQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "工程id")
    private String engineeringManagementId;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "施工状态")
    private Integer constructionCondition;

    /**
     * The id lists sit beside the single ids so that a caller can filter by one project or
     * facility, or by several at once.
     */
    @Schema(description = "工程id列表")
    private List<String> engineeringManagementIds;

    @Schema(description = "设施id列表")
    private List<String> facilityIds;

    @Schema(description = "工程类型id")
    private String engineeringTypeId;

    @Schema(description = "工程类型基础设施编码")
    private String facilityTypeCode;

    @Schema(description = "状态")
    private Integer status;

    @Schema(description = "状态")
    private Boolean statusSwitch;

    @Schema(description = "文件名")
    private String fileName;

    @Schema(description = "扩展")
    private String extension;

    @JsonIgnore
    @Schema(description = "扩展字段配置")
    private List<ExtendFieldDTO> fieldJson;
}
