/*
 * Carries one training record, pairing its plan (content, planned date, head count, duration,
 * attachments) with its actual outcome (training date, real head count and duration, photos,
 * attachments), plus company, managing unit and archive status. Lombok @Data generates the
 * accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
public class TrainingManagementDTO extends BaseDTO {

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司name")
    private String waterCompanyName;

    @Schema(description = "培训内容")
    private String content;

    /**
     * Each attachment set is held twice, as a string and as a list of UploadFileDTO; nothing in
     * this class keeps the two in step.
     */
    @Schema(description = "计划附件")
    private String planFields;

    @Schema(description = "计划附件")
    private List<UploadFileDTO> planFileList;

    @Schema(description = "计划时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate planDate;

    @Schema(description = "参与人数")
    private Integer peopleCount;

    @Schema(description = "培训时长")
    private Integer trainingDuration;

    @Schema(description = "管理单位")
    private String manageUnitId;

    @Schema(description = "管理单位")
    private String manageUnitName;

    @Schema(description = "备注")
    private String remark;

    /**
     * A Boolean, so it may also be null; statusName is a separate field and is not derived from
     * status here.
     */
    @Schema(description = "状态 false待归档 true已归档")
    private Boolean status;

    @Schema(description = "已归档 待归档")
    private String statusName;

    @Schema(description = "培训时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate trainingDate;

    @Schema(description = "实际参与人数")
    private Integer realPeopleCount;

    @Schema(description = "实际培训时长")
    private Integer realTrainingDuration;

    @Schema(description = "说明")
    private String explanation;

    @Schema(description = "培训照片")
    private String trainingPics;

    @Schema(description = "培训照片")
    private List<UploadFileDTO> trainingPicFileList;

    @Schema(description = "培训附件")
    private String trainingFields;

    @Schema(description = "培训附件")
    private List<UploadFileDTO> trainingFileList;
}
