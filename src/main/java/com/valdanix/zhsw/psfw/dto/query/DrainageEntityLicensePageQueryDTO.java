/*
 * Holds the filter, paging, sorting, permission and export parameters for a paged lookup of
 * drainage and discharge licenses, on top of the fields inherited from BaseQuery. Lombok's @Data
 * generates the accessors, and equality also compares the superclass's fields.
 */
package com.valdanix.zhsw.psfw.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 排水户许可证
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainageEntityLicensePageQueryDTO extends BaseQuery {
    @Schema(description ="id")
    private String id;

    @Schema(description = "id")
    private String idNq;

    @Schema(description ="id")
    private String ids;
    private List<String> idList;


    /**
     * Only 1 (drainage) and 2 (discharge) are documented, but this class accepts any integer and
     * any null.
     */
    @Schema(description ="证件类型 1：排水 2：排污")
    private Integer licenseTypeId;

    /**
     * 所属街道
     */
    @Parameter(description = "所属街道")
    private String divisionId;

    /**
     * 排水户id
     */
    @Parameter(description = "排水户id")
    private String drainageEntityId;

    /**
     * 排水户名称
     */
    @Parameter(description = "排水户名称")
    private String drainageEntityNameLike;

    /**
     * 重点排水户
     */
    @Schema(description = "重点排水户")
    private Boolean ifImportantId;
    /**
     * 排水户类型
     */
    @Parameter(description = "排水户类型")
    private Integer drainageEntityType;

    /**
     * 发证机关
     */
    @Parameter(description = "发证机关")
    private String licenceLssuingAuthorityLike;

    /**
     * 法定代表人
     */
    @Parameter(description = "法定代表人")
    private String legalRepresentativeLike;

    /**
     * 统一社会信用代码
     */
    @Parameter(description = "统一社会信用代码")
    private String creditCodeLike;

    /**
     * 许可证类别
     */
    @Schema(description = "许可证类别")
    private Integer permitTypeId;

    /**
     * 许可证状态
     */
    @Schema(description = "许可证状态")
    private Integer licenseStatusId;

    /**
     * 更新时间开始
     */
    @Schema(description = "更新时间开始")
    private String updateTimeStart;

    /**
     * 更新时间结束
     */
    @Schema(description = "更新时间结束")
    private String updateTimeEnd;

    /**
     * 管辖单位选择数据
     */
    private String manageUnitId;



    /**
     * Paging and sorting fields are hidden from the OpenAPI docs but still have Lombok setters, so
     * Jackson can still bind them from request JSON.
     */
    @Hidden
    Integer limit;


    @Hidden
    Integer offset;


    @Hidden
    String orderField;


    @Hidden
    String orderRule;


    @Schema(description = "是否需要管理单位过滤")
    @JsonIgnore
    private Boolean needPermissionFiltering=false;

    /**
     * 用户id
     */
    private String userId;
    /**
     * 租户id
     */
    private String tenantId;

    /**
     * Ignored by JSON like the flag above, so it stays null until code on the server fills it.
     */
    @Schema(description = "有权限的组织机构集合")
    @JsonIgnore
    private Set<String> permissionOrgIds;
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    /**
     * Documented values are 1 for a template export and 2 for a data export.
     */
    @Schema(description = "导出类型 1-模板 2-数据")
    private Integer exportType;

    private String fileName;


    @Schema(description = "许可证号")
    private String licenseNo;

}
