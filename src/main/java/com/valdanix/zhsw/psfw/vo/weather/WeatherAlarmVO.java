/*
 * Carries one weather alarm record, with Swagger descriptions, date parsing for request binding
 * and date rendering for JSON. A static list, built once at class load, names the fields that go
 * to a spreadsheet export and their headers, and getExportColumnJson turns that list into a JSON
 * string. The code fields, effectAreaId, hfId and relatedId stay in the record but are left out of
 * the export list.
 */
package com.valdanix.zhsw.psfw.vo.weather;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.compress.utils.Lists;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * With callSuper false, equals and hashCode compare only the fields declared here, so two records
 * that differ only in inherited tenant fields count as equal.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class WeatherAlarmVO extends AbstractBaseTenantDTO {
    /**
     * Jackson reads and writes this field in GMT+8, so an instant of 02:00 UTC is written as
     * 10:00.
     */
    @Schema(description = "发布时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date alarmTime;

    @Schema(description = "发布单位")
    private String sender;

    @Schema(description = "影响范围")
    private String effectArea;

    @Schema(description = "区域")
    private String effectAreaId;

    @Schema(description = "预警信息标题")
    private String title;

    @Schema(description = "预警类型code")
    private String alarmTypeCode;

    @Schema(description = "预警类型")
    private String alarmType;

    @Schema(description = "预警严重等级code")
    private String alarmLevelCode;

    @Schema(description = "预警严重等级")
    private String alarmLevel;

    @Schema(description = "开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    @Schema(description = "结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    @Schema(description = "预警详细文字描述")
    private String detailDesc;

    @Schema(description = "关联预警")
    private String related;

    @Schema(description = "和风天气id")
    private String hfId;

    @Schema(description = "关联预警和风天气id")
    private String relatedId;

    public static List<ExcelColumnDTO> exportColumnList = Lists.newArrayList();
    static {
        // Date columns pass the same pattern as the JSON annotations, so exported times read like
        // JSON times; the third argument is null.
        exportColumnList.add(new ExcelColumnDTO("发布时间","alarmTime",null,"yyyy-MM-dd HH:mm:ss"));
        exportColumnList.add(new ExcelColumnDTO("发布单位","sender"));
        exportColumnList.add(new ExcelColumnDTO("影响范围","effectArea"));
        exportColumnList.add(new ExcelColumnDTO("预警信息标题","title"));
        exportColumnList.add(new ExcelColumnDTO("预警类型","alarmType"));
        exportColumnList.add(new ExcelColumnDTO("预警严重等级","alarmLevel"));
        exportColumnList.add(new ExcelColumnDTO("预警开始时间","startTime",null,"yyyy-MM-dd HH:mm:ss"));
        exportColumnList.add(new ExcelColumnDTO("预警结束时间","endTime",null,"yyyy-MM-dd HH:mm:ss"));
        exportColumnList.add(new ExcelColumnDTO("预警详细文字描述","detailDesc"));
        exportColumnList.add(new ExcelColumnDTO("关联预警","related"));
    }

    /**
     * Serializes the shared list on each call, so entries added to it at run time appear in the
     * result.
     */
    public static String getExportColumnJson(){
        return JSON.toJSONString(exportColumnList);
    }

}
