/*
 * Response for one laboratory daily report of a water plant on a monitor date: the file id,
 * microscopic examination text, remark, recording and reviewing user names, plant name, and the
 * report's value cells in valueList.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.util.List;
import java.time.LocalDate;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LaboratoryDailyReportDTO extends BaseDTO {
    private String waterPlantId;

    private LocalDate monitorDate;

    private String fileId;

    private String microscopicExamination;

    private String remark;

    private String recordUserName;

    private String reviewUserName;
    private String waterPlantName;

    private List<LaboratoryDailyReportValueDTO> valueList;
//FIELDS
}
