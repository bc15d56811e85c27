/*
 * Describes one pipe filling-degree reading for a facility and hour, tying it to its device,
 * district, road, division, level, work order and upstream lines. Lombok @Data supplies the
 * accessors, and getTimeDesc adds a readable timestamp derived from dateHour.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

/**
 * 充溢度
 *
 */
@Data
@Schema(description = "充溢度")
public class FillingDegreeDTO {

    @Schema(description = "id")
    private String id;

    @Schema
    private FacilitySimpleDTO facility;

    @Schema
    private DeviceEntityVO device;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "设施id")
    private String facilityId;

    /**
     * Holds the hour as an int in yyyyMMddHH form, which fits int range only while the year is
     * below 2147.
     */
    @Schema(description = "小时天")
    private int dateHour;

    @Schema(description = "管线编码")
    private String lineNo;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "充溢度")
    private Double degree;

    @Schema(description = "液位")
    private Double waterLevel;

    @Schema(description = "管径")
    private Double diameter;

    @Schema(description = "级别")
    private Integer level;

    @Schema(description = "级别名称")
    private String levelName;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "管网类型")
    private String waterType;

    @Schema(description = "工单id")
    private String wordOrderId;

    private String itemId;

    @Schema(description = "上游管线")
    private List<LineGeoDto> upstreamLines;

    /**
     * Parses dateHour as ten yyyyMMddHH digits with Joda-Time and reprints it with minutes and
     * seconds as zero. A value that does not match the pattern makes parseDateTime throw
     * IllegalArgumentException.
     */
    public String getTimeDesc() {
        return DateTimeFormat.forPattern("yyyyMMddHH").parseDateTime(String.valueOf(dateHour)).toString("yyyy-MM-dd HH:mm:ss");
    }

}
