/*
 * One spreadsheet row of data-analysis results for a device's monitoring item, with its facility,
 * elevations, period, record counts and summary statistics. Each field carries the same Chinese
 * label as its Swagger description and its MyExcel column title, so the API docs and the sheet
 * header match; Lombok @Data supplies the accessors.
 */
package com.valdanix.zhsw.znfx.dto;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class DataAnalysisExportDTO {

    @Schema(description = "设备名称")
    @ExcelColumn(title = "设备名称")
    private String deviceName;

    @Schema(description = "设备id")
    @ExcelColumn(title = "设备id")
    private String deviceId;

    @Schema(description = "监测项目")
    @ExcelColumn(title = "监测项目")
    private String monitorName;

    @Schema(description = "监测项目编码")
    @ExcelColumn(title = "监测项目编码")
    private String monitorCode;

    @Schema(description = "设施名称")
    @ExcelColumn(title = "设施名称")
    private String facilityName;

    @Schema(description = "设施id")
    @ExcelColumn(title = "设施id")
    private String facilityId;

    @Schema(description = "设施类型编码")
    @ExcelColumn(title = "设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "设施类型名称")
    @ExcelColumn(title = "设施类型名称")
    private String facilityTypeName;

    /**
     * Elevations and depth are text, so any formatting the producer applies reaches the cell
     * unchanged.
     */
    @Schema(description = "井底标高(m)")
    @ExcelColumn(title = "井底标高(m)")
    private String bottomElevation;

    @Schema(description = "地面高程(m)")
    @ExcelColumn(title = "地面高程(m)")
    private String groundElevation;

    @Schema(description = "窨井井深(m)")
    @ExcelColumn(title = "窨井井深(m)")
    private String wellDeep;

    @Schema(description = "开始时间")
    @ExcelColumn(title = "开始时间")
    private String startDate;

    @Schema(description = "结束时间")
    @ExcelColumn(title = "结束时间")
    private String endDate;

    /**
     * Counts are strings too, so the sheet holds them as text rather than numbers.
     */
    @Schema(description = "记录数量")
    @ExcelColumn(title = "记录数量")
    private String recordNum;

    @Schema(description = "有效记录数量")
    @ExcelColumn(title = "有效记录数量")
    private String validRecordNum;

    /**
     * Labelled as the data's own start and end time, apart from startDate and endDate above.
     */
    @Schema(description = "数据开始时间")
    @ExcelColumn(title = "数据开始时间")
    private String dataStartTime;

    @Schema(description = "数据结束时间")
    @ExcelColumn(title = "数据结束时间")
    private String dataEndTime;

    /**
     * The only Integer field, so only whole hours fit here.
     */
    @Schema(description = "数据持续时长(小时)")
    @ExcelColumn(title = "数据持续时长(小时)")
    private Integer duration;

    @Schema(description = "均值")
    @ExcelColumn(title = "均值")
    private String average;

    @Schema(description = "最大值")
    @ExcelColumn(title = "最大值")
    private String max;

    @Schema(description = "最小值")
    @ExcelColumn(title = "最小值")
    private String min;

    /**
     * Unlike duration, this hour value is text and can carry fractions.
     */
    @Schema(description = "超阈值时间(小时)")
    @ExcelColumn(title = "超阈值时间(小时)")
    private String overMaxTime;
}
