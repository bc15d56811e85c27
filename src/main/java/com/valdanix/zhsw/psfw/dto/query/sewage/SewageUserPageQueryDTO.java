/*
 * Carries the filters, paging, sorting and export options of a paged query over sewage users.
 * Lombok's @Data generates its accessors, and the equals and hashCode methods also compare the
 * fields inherited from BaseQuery.
 */
package com.valdanix.zhsw.psfw.dto.query.sewage;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 排水户表 查询dto
 * </p>
 *
 */
@EqualsAndHashCode(callSuper=true)
@Data
public class SewageUserPageQueryDTO extends BaseQuery {


    @Schema(description = "id")
    private String id;

    @Parameter(description = "排水户名称")
    private String name;

    @Parameter(description = "行政区划")
    private String divisionId;

    @Parameter(description = "片区id")
    private String districtId;

    @Parameter(description = "状态 1 正常 2 已到期 3 即将到期")
    private Integer status;

    /**
     * The Boolean wrappers here and below can hold null as a third state besides true and false.
     */
    @Parameter(description = "是否有排水许可证")
    private Boolean hasPsLicense;

    @Parameter(description = "是否有排污许可证")
    private Boolean hasPwLicense;

    @Parameter(description = "接入窨井ID")
    private String pointId;

    @Parameter(description = "是否为重点排水户")
    private Boolean ifImportant;

    @Parameter(description = "是否是工业企业")
    private Boolean ifIndustrialEnterprise;

    @Parameter(description = "是否安装污水截流管")
    private Boolean ifInstallInterceptorSewer;

    @Parameter(description = "行业类别")
    private Integer industryCategory;

    @Schema(description = "是否能多选")
    private Boolean canMultiple;

    @Schema(description = "多选选了重点企业")
    private Boolean chooseImportant;

    /**
     * As a Set, it holds each category at most once, unlike the single-valued
     * sixSmallIndustryCategory that follows.
     */
    @Schema(description = "六小行业类别集合")
    private Set<Integer> sixSmallIndustryCategories;

    @Parameter(description = "六小行业类别")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "导出类型 1-模板 2-数据")
    private Integer exportType;

    @Schema(description = "排水户ID")
    private List<String> idList;

    @Hidden
    private String tenantId;

    @Hidden
    Integer limit ;

    @Hidden
    Integer offset;

    @Hidden
    String orderField;

    @Hidden
    String orderRule;

    @Schema(description = "附属物")
    private Integer appendant;

    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;
}
