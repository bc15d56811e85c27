/*
 * Holds the metadata of a manually entered report file: the facility, the creating user, the
 * managing organisation and a stored cloud file id. It also carries a monitoring timestamp that
 * Jackson reads and writes as formatted text, and it inherits further fields from BaseDTO.
 */
package com.valdanix.zhsw.gsfw.dto.request.manual;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * Because of callSuper, equals and hashCode also call BaseDTO's versions. facilityType is a free
 * String, so values other than the two documented codes still bind. monitorTime must match
 * yyyy-MM-dd HH:mm:ss exactly, including seconds and the space separator, or Jackson rejects the
 * payload.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "手动录入文件")
public class ManualDataEntryReportDTO extends BaseDTO {
    /**
     * 设施id
     */
    @Schema(description = "设施id")
    private String facilityId;

    /**
     * 设施名称
     */
    @Schema(description = "设施名称")
    private String facilityName;

    /**
     * 用户id
     */
    @Schema(description = "用户id")
    private String createUserId;

    /**
     * 用户名称
     */
    @Schema(description = "用户名称")
    private String createUserName;

    /**
     * 设施类型 water_resource水源地 water_supply_plant制水厂
     */
    @Schema(description = "设施类型 water_resource水源地 water_supply_plant制水厂")
    private String facilityType;

    /**
     * 监测时间
     */
    @Schema(description = "监测时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime monitorTime;

    /**
     * 报告名称
     */
    @Schema(description = "报告名称")
    private String reportName;

    /**
     * 组织id
     */
    @Schema(description = "组织id")
    private String manageDept;

    /**
     * 组织名称
     */
    @Schema(description = "组织名称")
    private String manageDeptName;

    /**
     * 文件id
     */
    @Schema(description = "文件id")
    private String cloudFileId;

}
