/*
 * Carries one emergency drill record as a response, pairing the planned drill (content, date, head
 * count, attachments) with its actual outcome (date, head count, explanation, photos, attachments)
 * and an archive status. Lombok generates the accessors, and equality also compares the inherited
 * BaseDTO fields.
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

/**
 * 应急演练管理
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class EmergencyDrillManagementDTO extends BaseDTO {

    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水司name")
    private String waterCompanyName;
    @Schema(description = "演练内容")
    private String content;
    @Schema(description = "演练附件")
    private String planFields;
    @Schema(description = "计划演练附件")
    private List<UploadFileDTO> planFileList;
    /**
     * Both annotations use yyyy-MM-dd: JsonFormat shapes the JSON value in the GMT+8 zone, while
     * DateTimeFormat parses the same pattern from request parameters.
     */
    @Schema(description = "计划演练时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate planDate;
    @Schema(description = "参与人数")
    private Integer peopleCount;
    @Schema(description = "备注")
    private String remark;
    /**
     * Status is false while the drill awaits archiving and true once archived; statusName is a
     * separate text label that this class sets independently of status.
     */
    @Schema(description = "状态 false待归档 true已归档")
    private Boolean status;
    @Schema(description = "已归档 待归档")
    private String statusName;
    @Schema(description = "实际演练时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate trainingDate;
    @Schema(description = "实际参与人数")
    private Integer realPeopleCount;
    @Schema(description = "说明")
    private String explanation;
    /**
     * The picture and attachment data each come twice, once as a String and once as an
     * UploadFileDTO list, and nothing in this class derives one from the other.
     */
    @Schema(description = "演练照片")
    private String trainingPics;
    @Schema(description = "演练照片")
    private List<UploadFileDTO> trainingPicFileList;
    @Schema(description = "演练附件")
    private String trainingFields;
    @Schema(description = "演练附件")
    private List<UploadFileDTO> trainingFileList;
}
