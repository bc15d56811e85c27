/*
 * Describes one construction record for a response: the project name, its start and completion
 * dates, its status as both a code and a display name, the content, the facility id, and the type
 * and nature names.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

/**
 * Equality and hash code also include the fields inherited from BaseDTO, so two records that match
 * on every field here but differ in a base field are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "施工记录dto")
public class ConstructionRecordDTO extends BaseDTO {

    /**
     * 工程名称
     */
    @Schema(description = "工程名称")
    private String name;

    /**
     * 开工日期
     */
    @Schema(description = "开工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate commencementDate;

    /**
     * 竣工日期
     */
    @Schema(description = "竣工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate completionDate;

    /**
     * 施工状态
     */
    @Schema(description = "施工状态")
    private Integer constructionCondition;

    /**
     * 施工状态名称
     */
    @Schema(description = "施工状态名称")
    private String constructionConditionStr;

    /**
     * 施工内容
     */
    @Schema(description = "施工内容")
    private String constructionContent;

    /**
     * 基础设施id
     */
    @Schema(description = "基础设施id")
    private String facilityId;
    /**
     * 工程类型
     */
    @Schema(description = "工程类型")
    private String engineeringTypeName;

    /**
     * 工程性质
     */
    @Schema(description = "工程性质")
    private String propertyName;

}
