/*
 * Carries one drainage-user spot-check record to and from JSON clients. It holds the user's
 * identity and division, the user type, whether the user is a key user, the check status and date,
 * the exceedance result, the rectification status and date, and remarks and address. Lombok's
 * @Data generates the accessors, and the remaining fields come from the inherited tenant base DTO.
 * Each code and its display text sit in separate fields, and nothing in the class keeps the two in
 * step.
 */
package com.valdanix.zhsw.psfw.vo.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 抽查记录
 */
@Data
public class SewageSpotCheckVO extends AbstractBaseTenantDTO {
    @Schema(description = "基础设施类型")
    private String typeCode;
    @Schema(description = "名称")
    private String typeName;
    /**
     * Unlike the LocalDate fields below, this one carries the time of day; JSON output and request
     * binding both use seconds precision, and JSON renders it in GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
    @Schema(description = "抽查月份")
    private String month;
    @Schema(description = "排水户id")
    private String sewageUserId;
    /**
     * A second identifier for the same drainage user, held apart from sewageUserId; the class does
     * not link the two.
     */
    @Schema(description = "排水户id（jcss-reborn）")
    private String sewageUserFacilityId;
    @Schema(description = "排水户名称")
    private String sewageUserName;

    @Schema(description = "行政区划")
    private String divisionId;
    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "类型编码")
    private String drainageEntityTypeCode;
    @Schema(description = "类型")
    private String drainageEntityTypeName;

    /**
     * Boxed Boolean, so null is possible besides true and false; ifImportantDesc holds its display
     * text separately.
     */
    @Schema(description = "是否为重点排水户")
    private Boolean ifImportant;
    @Schema(description = "是否为重点排水户描述")
    private String ifImportantDesc;

    @Schema(description = "检测状态编号")
    private String checkStatusCode;
    @Schema(description = "检测状态")
    private String checkStatus;
    /**
     * Date only: JSON and form binding both expect the year-month-day pattern, with no time part.
     */
    @Schema(description = "检测日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate checkDate;

    /**
     * Held beside the ifExcessive flag; nothing here checks that a positive count goes with true.
     */
    @Schema(description = "超标指标数量")
    private Integer excessiveCount;
    @Schema(description = "是否超标")
    private Boolean ifExcessive;

    @Schema(description = "是否超标描述")
    private String ifExcessiveDesc;

    /**
     * The schema text ties this code and its name to RecheckStatusEnum, but both are stored as
     * plain strings.
     */
    @Schema(description = "整改状态编号 枚举 RecheckStatusEnum")
    private String recheckStatusCode;
    @Schema(description = "整改状态 枚举 RecheckStatusEnum")
    private String recheckStatus;
    @Schema(description = "整改日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate recheckDate;

    @Schema(description = "备注")
    private String remarks;
    @Schema(description = "地址")
    private String address;
}
