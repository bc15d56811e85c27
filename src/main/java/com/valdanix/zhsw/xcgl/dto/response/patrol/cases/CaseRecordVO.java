/*
 * Response record for one patrol case: what was inspected and on which route, who patrolled,
 * dispatched and handled it, and the result and fees. Lombok @Data generates accessors, equals,
 * hashCode and toString, and by default its equals and hashCode compare only the fields declared
 * here, not inherited ones. Many values come in pairs, a raw id, code or flag beside a display
 * name or text.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.cases;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class CaseRecordVO extends AbstractBaseTenantDTO {

    @Schema(description = "巡检对象id")
    private String jobObjectId;

    @Schema(description = "巡检对象")
    private String jobObjectName;

    /**
     * Holds the route id despite its name; smallTypeName carries that route's name.
     */
    @Schema(description = "路线")
    private String smallTypeId;

    @Schema(description = "路线名称")
    private String smallTypeName;

    @Schema(description = "案件编号")
    private String caseNo;

    @Schema(description = "案件类型")
    private String caseType;

    @Schema(description = "案件类型")
    private String caseTypeName;

    @Schema(description = "案件状态")
    private String caseStatus;

    @Schema(description = "案件状态")
    private String caseStatusName;

    @Schema(description = "单位id")
    private String deptId;

    @Schema(description = "单位名称")
    private String deptName;

    @Schema(description = "巡查人员")
    private String patrolUserId;

    @Schema(description = "巡查人员")
    private String patrolUserName;

    @Schema(description = "桩号位置")
    private String pileNumberAddress;

    @Schema(description = "案件说明")
    private String description;

    @Schema(description = "案件照片")
    private String photos;

    @Schema(description = "地址")
    private String address;

    @Schema(description = "位置")
    private GeometryDTO locationDto;

    @Schema(description = "处理结果")
    private String handleResult;

    @Schema(description = "处理照片")
    private String handlePhotos;

    /**
     * Boolean wrapper, so null is possible beside true and false; transToLawAgenciesStr carries a
     * text form for display.
     */
    @Schema(description = "是否移交执法部门")
    private Boolean transToLawAgencies;

    @Schema(description = "是否移交执法部门")
    private String transToLawAgenciesStr;

    @Schema(description = "赔偿收费金额")
    private BigDecimal compensationFeeAmount;

    @Schema(description = "巡查时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private LocalDateTime patrolTime;

    @Schema(description = "派发人")
    private String distributeUserId;

    @Schema(description = "派发人")
    private String distributeUserName;

    @Schema(description = "派发时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private LocalDateTime distributeTime;

    /**
     * Plural name and a single String, so this may carry more than one user; handleUserNames pairs
     * with it.
     */
    @Schema(description = "处理人")
    private String handleUserIds;

    @Schema(description = "处理人")
    private String handleUserNames;

    @Schema(description = "是否催办")
    private Boolean whetherUrge;

    private String whetherUrgeStr;
}
