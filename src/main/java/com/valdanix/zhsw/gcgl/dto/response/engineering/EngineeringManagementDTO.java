/*
 * Carries one engineering project's saved information as a JSON body, in sections that follow the
 * project from basic details through approval, design, bidding, contract, settlement,
 * construction, supervision and handover to the facilities it touches. Lombok generates accessors,
 * equals, hashCode and toString. equals and hashCode also consult BaseDTO, but toString lists only
 * the fields declared here. No field is derived from another in this class: codes and their
 * display names, map and string forms, and facility lists and their joined text are each set
 * through their own setters.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;
import com.valdanix.zhsw.gcgl.dto.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * 工程信息保存dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "工程信息保存dto")
@ToString
public class EngineeringManagementDTO extends BaseDTO {


    // 基础信息
    @Schema(description = "工程名称")
    private String name;

    /**
     * Holds the type code only; engineeringTypeName is set separately, so code that changes one
     * must update the other itself to keep them matching.
     */
    @Schema(description = "工程类型")
    private String engineeringTypeId;

    @Schema(description = "工程类型名称")
    private String engineeringTypeName;

    @Schema(description = "工程性质")
    private String property;

    @Schema(description = "工程性质名称")
    private String propertyName;

    @Schema(description = "工程阶段")
    private String stage;

    @Schema(description = "工程阶段名称")
    private String stageName;

    /**
     * Boxed Integer, so null means no duration was given, which is distinct from zero days.
     */
    @Schema(description = "总工期（天）")
    private Integer totalDuration;

    @Schema(description = "监管单位")
    private String manageUnit;

    @Schema(description = "项目负责人")
    private String dutyUserName;

    @Schema(description = "联系方式")
    private String phone;

    /**
     * Counted in units of ten thousand per its schema text, so 1.5 here stands for 15,000. As a
     * Double it can carry binary rounding, and null means unset.
     */
    @Schema(description = "总金额（万元）")
    private Double amount;

    @Schema(description = "备注")
    private String remark;

    /**
     * Accepts an arbitrary JSON object whose keys and value types are not fixed by this class. The
     * string field below is not filled from this map here.
     */
    @Schema(description = "扩展字段")
    private Map<String, Object> dataJson;

    @Schema(description = "扩展字段")
    private String dataJsonString;

    // 项目创建信息
    @Schema(description = "项目立项文件")
    private List<EngineeringFileDTO> approvalFileIds;

    /**
     * Each list typed with EngineeringFileDTO holds whole file objects rather than bare
     * identifiers, despite the FileIds suffix. A null list and an empty list serialize differently
     * and are unequal under the generated equals.
     */
    @Schema(description = "立项、可研、初设批复文件")
    private List<EngineeringFileDTO> replyFileIds;

    @Schema(description = "前期批复信息备注")
    private String previousApprovalRemark;

    // 设计信息
    @Schema(description = "地质勘查报告")
    private List<EngineeringFileDTO> geologicalExplorationFileIds;

    @Schema(description = "地质材料")
    private List<EngineeringFileDTO> geologicalMaterialFileIds;

    @Schema(description = "图纸交底")
    private List<EngineeringFileDTO> drawingsDiscloseFileIds;

    @Schema(description = "图纸会审纪要")
    private List<EngineeringFileDTO> drawingReviewMinutesFileIds;

    @Schema(description = "市政工程土方横断面图")
    private List<EngineeringFileDTO> earthworkCrossSectionFileIds;

    @Schema(description = "设计信息备注")
    private String designInformationRemark;

    // 招投标信息
    @Schema(description = "招标日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate tenderDate;

    @Schema(description = "中标日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate awardDate;

    @Schema(description = "招标文件")
    private List<EngineeringFileDTO> tenderFileIds;

    @Schema(description = "标前会议纪要")
    private List<EngineeringFileDTO> meetingSummaryFileIds;

    @Schema(description = "询标答复")
    private List<EngineeringFileDTO> tenderReplyFileIds;

    @Schema(description = "招标答疑")
    private List<EngineeringFileDTO> tenderAnsweringFileIds;

    @Schema(description = "投标文件（商务标）")
    private List<EngineeringFileDTO> businessTenderFileIds;

    @Schema(description = "投标文件（技术标）")
    private List<EngineeringFileDTO> techniqueTenderFileIds;

    @Schema(description = "中标通知书")
    private List<EngineeringFileDTO> awardNoticeFileIds;

    @Schema(description = "招投标信息备注")
    private String biddingInformationRemark;

    // 合同签订信息
    @Schema(description = "合同（协议书）")
    private List<EngineeringFileDTO> contractFileIds;

    @Schema(description = "补充协议")
    private List<EngineeringFileDTO> supplementalAgreementFileIds;

    @Schema(description = "合同信息备注")
    private String contractInformationRemark;

    // 结算信息
    @Schema(description = "工程结算书")
    private List<EngineeringFileDTO> engineeringStatementFileIds;

    @Schema(description = "补充结算")
    private List<EngineeringFileDTO> supplementarySettlementFileIds;

    @Schema(description = "甲供材料清单")
    private List<EngineeringFileDTO> materialsSuppliedFileIds;

    @Schema(description = "结算资料备注")
    private String settlementInformationRemark;

    // 施工信息
    @Schema(description = "开工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate commencementDate;

    @Schema(description = "施工单位")
    private String constructionUnit;

    @Schema(description = "施工负责人")
    private String constructionDutyUser;

    @Schema(description = "联系方式")
    private String constructionPhone;

    /**
     * Nothing here ties this date to commencementDate, so a completion earlier than commencement
     * deserializes without error.
     */
    @Schema(description = "竣工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate completionDate;

    @Schema(description = "开工报告")
    private List<EngineeringFileDTO> commencementReportFileIds;

    @Schema(description = "竣工报告")
    private List<EngineeringFileDTO> completionReportFileIds;

    @Schema(description = "原地面测量记录")
    private List<EngineeringFileDTO> groundSurveyRecordFileIds;

    @Schema(description = "施工组织设计")
    private List<EngineeringFileDTO> constructionOrganizationDesignFileIds;

    @Schema(description = "工程联系单（洽商记录）")
    private List<EngineeringFileDTO> projectContactSheetFileIds;

    @Schema(description = "暂定价签证")
    private List<EngineeringFileDTO> provisionalPricingVisaFileIds;

    @Schema(description = "工期签证")
    private List<EngineeringFileDTO> durationVisaFileIds;

    @Schema(description = "分包工程、材料二次招标资料")
    private List<EngineeringFileDTO> secondaryTenderInformationFileIds;

    @Schema(description = "施工信息备注")
    private String constructionInformationRemark;

    // 监理信息
    @Schema(description = "监理单位")
    private String supervisionUnit;

    @Schema(description = "监理负责人")
    private String supervisor;

    @Schema(description = "联系方式")
    private String supervisorPhone;

    /**
     * Supervision reports, outlines and rectification notices are separate lists, and a document
     * placed in one is not seen in the others.
     */
    @Schema(description = "监理月报")
    private List<EngineeringFileDTO> supervisionMonthlyReportFileIds;

    @Schema(description = "监理大纲")
    private List<EngineeringFileDTO> supervisionOutlineFileIds;

    @Schema(description = "监理整改通知")
    private List<EngineeringFileDTO> supervisionRectificationNoticeFileIds;

    @Schema(description = "监理信息备注")
    private String supervisionInformationRemark;

    // 移交信息
    @Schema(description = "移交时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate handoverDate;

    /**
     * Materials handed over are kept as file objects, independent of handoverDate, which may stay
     * null while files are present.
     */
    @Schema(description = "其他移交材料")
    private List<EngineeringFileDTO> handoverMaterialsFileIds;

    @Schema(description = "移交信息备注")
    private String handoverInformationRemark;

    // 涉及设施
    @Schema(description = "涉及设施")
    private List<NameValueDTO> facilityList;

    /**
     * Nothing in this class builds this string from facilityList. Both are set by their own
     * setters, so they can disagree.
     */
    @Schema(description = "涉及设施拼接")
    private String facilityListStr;

    /**
     * A plain string with no link to stage or the dates above. Its value is whatever the caller
     * sets.
     */
    @Schema(description = "施工状态")
    private String constructionConditionStr;

    //关联设施
    @Schema(description = "关联设施")
    private List<EngineeringFacilityRelationDTO> relationList;

}
