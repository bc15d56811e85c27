/*
 * Holds the filter, paging, sorting and export parameters for querying drainage users, on top of
 * whatever BaseQuery adds. Lombok generates the accessors, so the class has no logic of its own.
 * Every field starts null except tenantType, which defaults to 1, so a freshly built query reads
 * as the default customization type.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcss;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SewageUserPageQueryDTO extends BaseQuery {
    /**
     * id
     */
    @Schema(description = "id")
    private String id;
    /**
     * 排水户名称
     */
    @Parameter(description = "排水户名称")
    private String name;
    /**
     * 行政区划
     */
    @Parameter(description = "行政区划")
    private String divisionId;
    /**
     * 片区id
     */
    @Parameter(description = "片区id")
    private String districtId;
    /**
     * 状态 1 正常 2 已到期 3 即将到期 4 许可证正常
     */
    @Parameter(description = "状态 1 正常 2 已到期 3 即将到期 4 许可证正常")
    private Integer status;
    /**
     * 是否有排水许可证
     */
    @Parameter(description = "是否有排水许可证")
    private Boolean hasPsLicense;
    /**
     * 是否有排污许可证
     */
    @Parameter(description = "是否有排污许可证")
    private Boolean hasPwLicense;
    /**
     * 接入窨井ID
     */
    @Parameter(description = "接入窨井ID")
    private String pointId;

    /**
     * 是否为重点排水户
     */
    @Parameter(description = "是否为重点排水户")
    private Boolean ifImportant;
    /**
     * 是否是工业企业
     */
    @Parameter(description = "是否是工业企业")
    private Boolean ifIndustrialEnterprise;
    /**
     * 是否安装污水截流管
     */
    @Parameter(description = "是否安装污水截流管")
    private Boolean ifInstallInterceptorSewer;
    /**
     * 行业类别
     */
    @Parameter(description = "行业类别")
    private Integer industryCategory;
    /**
     * 排水类型
     */
    @Parameter(description = "排水类型")
    private Integer drainageType;

    /**
     * 是否能多选
     */
    @Schema(description ="是否能多选")
    private Boolean canMultiple;

    /**
     * 多选选了重点企业
     */
    @Schema(description ="多选选了重点企业")
    private Boolean chooseImportant ;

    /**
     * This is a multi-value filter, unlike the single sixSmallIndustryCategory below. Because it
     * is a Set, duplicate category codes collapse into one entry.
     */
    @Schema(description = "六小行业类别集合")
    private Set<Integer> sixSmallIndustryCategories ;

    /**
     * 六小行业类别
     */
    @Parameter(description = "六小行业类别")
    private Integer sixSmallIndustryCategory;

    /**
     * 导出类型 1-模板 2-数据
     */
    @Schema(description ="导出类型 1-模板 2-数据")
    private Integer exportType;

    /**
     * 定制类型 1-默认 2-运城
     */
    @Schema(description ="定制类型 1-默认 2-运城")
    private Integer tenantType = 1;

    /**
     * 排水户ID
     */
    @Schema(description ="排水户ID")
    private List<String> idList;

    @Hidden
    private String tenantId;

    @Hidden
    Integer limit;
    @Hidden
    Integer offset;
    /**
     * The sort column and direction are plain strings, and nothing in this class checks their
     * values.
     */
    @Hidden
    String orderField;
    @Hidden
    String orderRule;

    /**
     * 附属物
     */
    @Schema(description ="附属物")
    private Integer appendant;

    /**
     * 导出字段 适配总部导出组件
     */
    @Schema(description ="导出字段 适配总部导出组件")
    private String columnJson;

    /**
     * 编码
     */
    @Schema(description ="编码")
    private String code;

    /**
     * 设施ID
     */
    @Schema(description = "设施ID")
    private String facilityId;

}
