/*
 * Request body for saving or updating an engineering project record, filled in by Jackson from
 * JSON and grouped by project phase: basic details, approval, design, bidding, contract,
 * settlement, construction, supervision and handover. Date fields must arrive as year-month-day
 * text, and Lombok generates the accessors, toString, equals and hashCode.
 */
package com.valdanix.zhsw.gcgl.dto.request.engineering;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringFileDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDate;
import java.util.List;

/**
 * With callSuper set to true, equals and hashCode also take in the BaseDTO result, so two requests
 * with the same fields here but different inherited state are not equal.
 */
@Schema(description = "工程信息保存dto")
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class EngineeringManagementSaveUpdateDTO extends BaseDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "工程名称")
    private String name;
    @Schema(description = "工程类型id")
    private String engineeringTypeId;
    @Schema(description = "工程性质")
    private String property;
    @Schema(description = "工程阶段")
    private String stage;
    @Schema(description = "总工期（天）")
    private Integer totalDuration;

    @Schema(description = "监管单位")
    private String manageUnit;
    @Schema(description = "项目负责人")
    private String dutyUserName;
    @Schema(description = "联系方式")
    private String phone;
    /**
     * Amount is in units of ten thousand yuan, so a value of 12.5 means 125,000 yuan.
     */
    @Schema(description = "总金额（万元）")
    private Double amount;
    @Schema(description = "备注")
    private String remark;

    @Schema(description = "前期批复信息备注")
    private String previousApprovalRemark;

    @Schema(description = "设计信息备注")
    private String designInformationRemark;

    /**
     * Each LocalDate field here is parsed with the pattern yyyy-MM-dd, so input in any other
     * layout fails during deserialization.
     */
    @Schema(description = "招标日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate tenderDate;
    @Schema(description = "中标日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate awardDate;
    @Schema(description = "招投标信息备注")
    private String biddingInformationRemark;

    @Schema(description = "合同信息备注")
    private String contractInformationRemark;

    @Schema(description = "结算资料备注")
    private String settlementInformationRemark;

    @Schema(description = "开工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate commencementDate;
    @Schema(description = "施工单位")
    private String constructionUnit;
    @Schema(description = "施工负责人")
    private String constructionDutyUser;
    @Schema(description = "施工负责人联系方式")
    private String constructionPhone;
    @Schema(description = "竣工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate completionDate;
    @Schema(description = "施工信息备注")
    private String constructionInformationRemark;

    @Schema(description = "监理单位")
    private String supervisionUnit;
    @Schema(description = "监理负责人")
    private String supervisor;
    @Schema(description = "监理负责人联系方式")
    private String supervisorPhone;
    @Schema(description = "监理信息备注")
    private String supervisionInformationRemark;

    @Schema(description = "移交时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate handoverDate;
    @Schema(description = "移交信息备注")
    private String handoverInformationRemark;
    /**
     * Stays null when the JSON leaves out the key, so a caller should check for null before
     * iterating.
     */
    @Schema(description = "文件列表")
    private List<EngineeringFileDTO> files;
}
