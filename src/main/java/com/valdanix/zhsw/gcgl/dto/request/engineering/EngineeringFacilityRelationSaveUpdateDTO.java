/*
 * Holds the request payload that links an engineering project to a facility, with construction
 * dates, content, attached files, review outcome and free-form extension data. Lombok generates
 * the accessors, and Jackson reads and writes both dates as yyyy-MM-dd strings in GMT+8.
 */
package com.valdanix.zhsw.gcgl.dto.request.engineering;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringFileDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
@Schema(description = "工程信息关联数据保存dto")
public class EngineeringFacilityRelationSaveUpdateDTO extends BaseDTO {
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "工程id")
    private String engineeringManagementId;
    @Schema(description = "设施类型编码")
    private String facilityTypeCode;
    @Schema(description = "工程类型id")
    private String engineeringTypeId;
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "施工状态")
    private Integer constructionCondition;
    @Schema(description = "开工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate commencementDate;
    @Schema(description = "竣工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate completionDate;
    @Schema(description = "施工内容")
    private String constructionContent;
    /**
     * Each element is deserialized as an EngineeringFileDTO, and a JSON null leaves the list null
     * rather than empty.
     */
    @Schema(description = "文件列表")
    private List<EngineeringFileDTO> files;
    @Schema(description = "来源 审核来源为2")
    private Integer resource;
    @Schema(description = "审核状态")
    private Integer status;
    @Schema(description = "操作")
    private Integer consequence;
    /**
     * Jackson maps any JSON object into this map, turning nested values into its default maps,
     * lists, numbers and strings.
     */
    @Schema(description = "扩展数据")
    private Map<String, Object> dataJson;
}
