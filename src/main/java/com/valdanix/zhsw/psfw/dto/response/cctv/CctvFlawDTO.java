/*
 * Carries one CCTV-inspected pipe segment: its report link, pipe and location attributes,
 * inspection readings and list of defect entries. Lombok generates the accessors, the
 * constructors, equals and toString. The two date-string properties are worked out from their
 * LocalDate fields each time they are read, not taken from their own stored values.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CctvFlawDTO extends BaseDTO {

    @Schema(description = "cctv报告id")
    private String infoId;

    @Schema(description = "缺陷数")
    private Integer flawCount;

    @Schema(description = "视频文件")
    private UploadFileDTO file;

    @Schema(description = "管段类型")
    private Integer netType;

    @Schema(description = "起始井号")
    private String startWellCode;

    @Schema(description = "终止井号")
    private String endWellCode;

    /**
     * Jackson reads and writes this date as text such as "2016-07-01".
     */
    @Schema(description = "敷设年代")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate layTime;

    /**
     * The getter below never reads this field, so a value set through the generated setter does
     * not change what callers or JSON output see.
     */
    @Schema(description = "敷设年代字符串")
    private String layTimeStr;

    /**
     * Formats layTime on every call, so 2016-07-01 gives "2016-07-01". A null date gives an empty
     * string instead of null.
     */
    public String getLayTimeStr() {
        if (layTime != null) {
            return layTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } else {
            return "";
        }
    }

    @Schema(description = "管道id")
    private String lineId;

    @Schema(description = "管道编号")
    private String lineCode;

    @Schema(description = "管道基础设施id")
    private String lineFacilityId;

    @Schema(description = "管道绑定标识,YesNoEnum")
    private Integer lineBindingFlag;

    @Schema(description = "管道-行政区划id")
    private String lineDivisionId;

    @Schema(description = "管道-行政区划")
    private String lineDivisionName;

    @Schema(description = "管道-片区id")
    private String lineDistrictId;

    @Schema(description = "管道-片区")
    private String lineDistrictName;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "所属道路河道类型,RegionTypeEnum")
    private String regionTypeKey;

    @Schema(description = "所属道路河道")
    private String roadName;

    @Schema(description = "所属道路河道id")
    private String roadId;

    @Schema(description = "cctv管道编号")
    private String cctvLineCode;

    @Schema(description = "起点埋深")
    private String startDeep;

    @Schema(description = "终点埋深")
    private String endDeep;

    @Schema(description = "管段材质")
    private String texture;

    @Schema(description = "管段直径")
    private String ds;

    @Schema(description = "检测方向")
    private String direction;

    @Schema(description = "管段长度(m)")
    private String lineLength;

    @Schema(description = "检测长度(m)")
    private String lineMonitorLength;

    @Schema(description = "修复指数")
    private String repairIndex;

    @Schema(description = "养护指数")
    private String curingIndex;

    @Schema(description = "检测时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate monitorTime;

    /**
     * Like layTimeStr, this stored value is ignored by its getter, which derives the text from
     * monitorTime.
     */
    @Schema(description = "检测时间字符串")
    private String monitorTimeStr;


    /**
     * Same rule as getLayTimeStr: a non-null monitorTime is formatted as yyyy-MM-dd, and a null
     * one yields "".
     */
    public String getMonitorTimeStr() {
        if (monitorTime != null) {
            return monitorTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } else {
            return "";
        }
    }

    @Schema(description = "检测地点")
    private String monitorLocation;

    @Schema(description = "检测人员")
    private String monitorStaff;

    @Schema(description = "经度")
    private String x;

    @Schema(description = "纬度")
    private String y;

    @Schema(description = "备注信息")
    private String remark;

    /**
     * Nothing in this class fills flawCount or maxThinLevel from this list. Whoever builds the
     * object must keep them consistent.
     */
    @Schema(description = "缺陷信息")
    private List<CctvFlawThinDTO> thins;

    @Schema(description = "thin表中最高缺陷等级")
    private String maxThinLevel;

    /**
     * Unlike monitorTime, this date has no string companion, so only the annotated date form
     * appears in JSON.
     */
    @Schema(description = "报告的监测时间")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate monitorInfoMonitorTime;

    @Schema(description = "count")
    private Integer count;
}
