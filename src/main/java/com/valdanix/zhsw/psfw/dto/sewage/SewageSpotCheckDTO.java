package com.valdanix.zhsw.psfw.dto.sewage;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.Data;

/**
 * 排水户抽查信息表
 *
 */
@Data
public class SewageSpotCheckDTO extends AbstractBaseTenantDTO {

    /**
     * 基础设施类型
     */
    @Schema(description = "基础设施类型")
    private String typeCode;
    /**
     * 名称
     */
    @Schema(description = "名称")
    private String typeName;

    /**
     * 抽查月份
     */
    @Schema(description = "抽查月份")
    private String month;

    /**
     * 关联排水户id
     */
    @Schema(description = "排水户id")
    private String sewageUserId;

    /**
     * 关联排水设施id
     */
    private String sewageUserFacilityId;

    /**
     * 关联排水户名称
     */
    @Schema(description = "排水户名称")
    private String sewageUserName;


    /**
     * 行政区划
     */
    @Schema(description = "行政区划")
    private String divisionId;

    /**
     * 行政区划名称
     */
    @Schema(description = "行政区划名称")
    private String divisionName;
    /**
     * 管理单位id
     */
    private String manageUnitId;

    /**
     * 管理单位名称
     */
    private String manageUnitName;


    /**
     * 类型编码
     */
    @Schema(description = "类型编码")
    private String drainageEntityTypeCode;


    /**
     * 类型
     */
    @Schema(description = "类型")
    private String drainageEntityTypeName;

    /**
     * 是否为重点排水户
     */
    @Schema(description = "是否为重点排水户")
    private Boolean ifImportant;

    /**
     * 规上企业
     */
    @Schema(description = "规上企业")
    private Boolean regulatedEnterprises;

    /**
     * 食品行业
     */
    @Schema(description = "食品行业")
    private Boolean foodIndustry;

    /**
     * 检测状态编号
     */
    @Schema(description = "检测状态编号")
    private String checkStatusCode;

    /**
     * 检测日期
     */
    @Schema(description = "检测日期")
    private LocalDate checkDate;

    /**
     * 超标指标数量
     */
    @Schema(description = "超标指标数量")
    private Integer excessiveCount;

    /**
     * 是否超标
     */
    @Schema(description = "是否超标")
    private Boolean ifExcessive;


    /**
     * 整改状态编号
     */
    @Schema(description = "整改状态编号")
    private String recheckStatusCode;

    /**
     * 整改日期
     */
    @Schema(description = "整改日期")
    private LocalDate recheckDate;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remarks;

    /**
     * 地址
     */
    @Schema(description = "地址")
    private String address;




}
