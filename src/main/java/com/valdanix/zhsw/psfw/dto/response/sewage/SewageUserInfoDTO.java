/*
 * Holds one drainage user's details as a flat response object: Lombok generates its accessors,
 * equals, hashCode and toString, and Swagger annotations document each field. Several Boolean and
 * Integer codes sit next to a String field with the same name plus "Name"; this class neither sets
 * nor checks that pairing.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * Lombok's generated equals and hashCode cover every field, so adding or renaming a field changes
 * both equality and the generated setters.
 */
@Data
public class SewageUserInfoDTO  {
    @Schema(description = "ID")
    private String id;

    @Schema(description = "设施ID")
    private String facilityId;

    @Schema(description = "行政区划")
    private String divisionId;

    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "排水户名称")
    private String name;

    /**
     * Every flag and code uses a wrapper type, so each one can be null when no value was given.
     */
    @Schema(description = "排水许可规模")
    private Double drainagePermitScale;

    @Schema(description = "是否有排水许可证")
    private Boolean hasPsLicense;

    @Schema(description = "是否有排水许可证名称")
    private String hasPsLicenseName;

    /**
     * The expiry and reminder dates are plain Strings with no JsonFormat, so their text is
     * serialized exactly as it was set, with no parsing or validation.
     */
    @Schema(description = "排水许可证过期日期")
    private String psLicenseExpireDate;

    @Schema(description = "是否有排污许可证")
    private Boolean hasPwLicense;

    @Schema(description = "是否有排污许可证名称")
    private String hasPwLicenseName;

    @Schema(description = "排污许可证过期日期")
    private String pwLicenseExpireDate;

    @Schema(description = "排水提醒日期")
    private String psRemindDate;

    @Schema(description = "排污提醒日期")
    private String pwRemindDate;

    @Schema(description = "是否是工业企业")
    private Boolean ifIndustrialEnterprise;

    @Schema(description = "是否是工业企业名称")
    private String ifIndustrialEnterpriseName;

    @Schema(description = "是否为重点排水户")
    private Boolean ifImportant;

    @Schema(description = "是否为重点排水户名称")
    private String ifImportantName;

    @Schema(description = "行业类别")
    private Integer industryCategory;

    @Schema(description = "行业类别名称")
    private String industryCategoryName;

    @Schema(description = "六小行业类别")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "六小行业类别名称")
    private String sixSmallIndustryCategoryName;

    @Schema(description = "是否安装污水截流管")
    private Boolean ifInstallInterceptorSewer;

    @Schema(description = "是否安装污水截流管")
    private String ifInstallInterceptorSewerName;

    @Schema(description = "接入窨井ID")
    private String pointId;

    @Schema(description = "接入窨井编码")
    private String pointCode;

    @Schema(description = "管理人ID")
    private String managerId;

    @Schema(description = "管理人名称")
    private String managerName;

    @Schema(description = "管理人联系方式")
    private String managerPhone;

    @Schema(description = "管理单位ID")
    private String manageUnitId;

    @Schema(description = "管理单位名称")
    private String manageUnitName;

    @Schema(description = "负责人名称")
    private String principalName;

    @Schema(description = "负责人联系方式")
    private String principalPhone;

    /**
     * Only the schema defines the 0 to 2 codes; nothing in this class derives them from the expiry
     * dates.
     */
    @Schema(description = "排水许可证状态 0：未过期 1：即将过期 2：已过期")
    private Integer psLicenseStatus;

    @Schema(description = "排污许可证状态 0：未过期 1：即将过期 2：已过期")
    private Integer pwLicenseStatus;

    @Schema(description = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime createTime;

    @Schema(description = "租户ID")
    private String tenantId;

    @Schema(description = "提醒类型 0重点企业 1~6六小行业")
    private Integer remindType;

    /**
     * The coordinates are Strings, so nothing here checks that they are numeric or within range.
     */
    @Schema(description = "经度")
    private String longitude;

    @Schema(description = "纬度")
    private String latitude;

    /**
     * Unlike the per-license statuses, this field also allows code 3 for no license.
     */
    @Schema(description = "0：未过期 1：即将过期 2：已过期 3 无许可证")
    private Integer status;


}
