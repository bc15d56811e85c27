/*
 * Carries one record linking an engineering project to a facility: the project and its type with
 * display names, the facility's type and id, construction state, start and completion dates,
 * review status, a free-form extension map and seven lists of attached files grouped by document
 * category. Lombok generates the accessors, and Jackson writes the dates as year-month-day text.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Equality and hash code combine these fields with BaseDTO's own equals and hashCode results, so
 * two instances match only when the inherited part matches too.
 */
@Schema(description = "工程信息关联数据保存dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class EngineeringFacilityRelationDTO extends BaseDTO {

    @Schema(description = "租户id")
    private String tenantId;
    /**
     * 工程id
     */
    @Schema(description = "工程id")
    private String engineeringManagementId;

    @Schema(description = "工程名称")
    private String engineeringManagementName;

    /**
     * 工程类型
     */
    @Schema(description = "工程类型")
    private String engineeringTypeId;

    /**
     * Each name field sits beside its id as a separate value, and nothing in this class keeps a
     * name in step with its id.
     */
    @Schema(description = "工程类型名称")
    private String engineeringTypeName;


    /**
     * 修复长度
     */
    @Schema(description = "修复长度")
    private Double repairBuiltMileage;

    /**
     * 设施类型
     */
    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "设施类型 1-道路 2-污水泵站")
    private String facilityTypeName;

    /**
     * 设施id
     */
    @Schema(description = "设施id")
    private String facilityId;

    /**
     * 设施名称
     */
    @Schema(description = "设施名称")
    private String facilityName;

    /**
     * 施工状态
     */
    @Schema(description = "施工状态")
    private Integer constructionCondition;

    /**
     * This field holds display text next to the integer constructionCondition, and nothing here
     * derives one from the other.
     */
    @Schema(description = "施工状态名称")
    private String constructionConditionStr;
    /**
     * 开工日期
     */
    @Schema(description = "开工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate commencementDate;

    /**
     * 竣工日期
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Schema(description = "竣工日期")
    private LocalDate completionDate;

    /**
     * 施工内容
     */
    @Schema(description = "施工内容")
    private String constructionContent;

    /**
     * 审核状态
     */
    @Schema(description = "审核状态")
    private Integer status;
    /**
     * 扩展数据
     */
    @Schema(description = "扩展数据")
    private Map<String,Object> dataJson;
    /**
     * 性质名称
     */
    @Schema(description = "性质名称")
    private String propertyName;

    /**
     * 工程名称
     */
    @Schema(description = "工程名称")
    private String managementName;

    /**
     * Despite the FileIds suffix, each list holds EngineeringFileDTO objects. The Lombok setter
     * stores the given list reference and the getter returns that same reference, so a caller's
     * later changes show through.
     */
    @Schema(description = "经图审通过的施工图")
    private List<EngineeringFileDTO> examinationDrawingFileIds;

    @Schema(description = "设计变更联系单")
    private List<EngineeringFileDTO> designChangeContactFormFileIds;

    @Schema(description = "竣工图")
    private List<EngineeringFileDTO> builtDrawingFileIds;

    @Schema(description = "产品、材料质量证书")
    private List<EngineeringFileDTO> qualityCertificateFileIds;

    @Schema(description = "隐蔽工程检验资料")
    private List<EngineeringFileDTO> concealedWorksInspectionDataFileIds;

    @Schema(description = "施工记录")
    private List<EngineeringFileDTO> constructionRecordFileIds;

    /**
     * This is the last of the seven category lists, and null and empty are distinct states this
     * class leaves unresolved.
     */
    @Schema(description = "其他材料")
    private List<EngineeringFileDTO> otherMaterialsFileIds;
}
