/*
 * Holds the search criteria for maintenance repair records, bound from a JSON body or from request
 * parameters. Lombok @Data generates the accessors, equals, hashCode and toString. Most filters
 * come as both a single value and a set of values. Date and time fields accept only fixed
 * patterns.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class MaintainRepairSearchDTO {
    private String systemCode;
    private String tenantId;
    private String userId;

    @Schema(description = "对象id")
    private String jobObjectId;
    @Schema(description = "对象名称")
    private String jobObjectName;
    @Schema(description = "维保单位Id")
    private String maintainUnitId;
    @Schema(description = "维保单位Ids")
    private Set<String> maintainUnitIds;
    @Schema(description = "计划维修日期-开始")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate planRepairDateStart;
    @Schema(description = "计划维修日期-结束")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate planRepairDateEnd;
    @Schema(description = "服务类型")
    private String serviceType;
    /**
     * Each filter's single value and its set are separate fields that nothing here reconciles, so
     * both may be filled at once.
     */
    @Schema(description = "服务类型")
    private Set<String> serviceTypes;
    @Schema(description = "维修类型")
    private String maintainType;
    @Schema(description = "维修类型")
    private Set<String> maintainTypes;
    @Schema(description = "来源")
    private String source;
    @Schema(description = "来源")
    private Set<String> sources;
    @Schema(description = "状态")
    private String status;
    @Schema(description = "状态")
    private Set<String> statuses;
    @Schema(description = "提交状态")
    private String submitStatus;
    @Schema(description = "提交状态")
    private Set<String> submitStatuses;
    @Schema(description = "数据Ids")
    private Set<String> ids;
    /**
     * Both operation-time bounds need the full seconds pattern. A value with only a date part
     * fails to bind.
     */
    @Schema(description = "操作时间-开始")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operationTimeStart;
    @Schema(description = "操作时间-结束")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operationTimeEnd;
    /**
     * Takes one of the five codes in the description.
     */
    @Schema(description = "权限类型--维修计划PLAN/日常维修记录DAILY/其他维修记录OTHER/维修记录RECORD/草稿箱DRAFTS")
    private String permissionType;
    /**
     * The descriptions say these four permission sets are not sent by the front end.
     */
    @Schema(description = "权限-状态-前端不用传")
    private Set<String> permissionStatues;
    @Schema(description = "权限-服务类型-前端不用传")
    private Set<String> permissionServiceTypes;
    @Schema(description = "权限-提交状态-前端不用传")
    private Set<String> permissionSubmitStatuses;
    @Schema(description = "权限-养护单位-前端不用传")
    private Set<String> permissionMaintainUnitIds;
    @Schema(description = "对象小类ID")
    private String jobObjectTypeId;
}
