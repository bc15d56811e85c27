/*
 * Response for one water plant's laboratory daily report: the monitoring date, microscopic
 * examination note, remark, attached file, recorder and reviewer, plus the indicator values that
 * make up the report table. Lombok generates the accessors, and equals and hashCode also include
 * BaseDTO's fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class LaboratoryDailyReportDTO extends BaseDTO {

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "水厂名称")
    private String waterPlantName;

    @Schema(description = "监测日期")
    private LocalDate monitorDate;

    @Schema(description = "最近修改时间")
    private LocalDateTime lastUpdateTime;

    @Schema(description = "镜检")
    private String microscopicExamination;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "文件id")
    private String fileId;

    /**
     * Upload record matching fileId, which is the plain reference to the same file.
     */
    @Schema(description = "文件对象")
    private UploadFileDTO file;

    @Schema(description = "记录人")
    private String recordUserName;

    @Schema(description = "复核人")
    private String reviewUserName;

    /**
     * Each entry is one table cell; line gives its row and rowValue its column, going by their
     * schema labels.
     */
    @Schema(description = "化验日报表数据")
    private List<LaboratoryDailyReportValueDTO> valueList;
}
