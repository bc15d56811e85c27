/*
 * Request object carrying the filter, paging, sorting and distance criteria for listing
 * facilities. It extends BaseQuery and inherits whatever that class declares. Lombok's @Data
 * generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality also compare
 * the inherited fields.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcss;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设施数据查询dto")
public class FacilityListQueryDTO extends BaseQuery {

    @Parameter(description = "租户id")
    private String tenantId;

    @Parameter(description = "用户id")
    private String userId;

    @Parameter(description = "基础设施id集合")
    private Set<String> facilityIds;

    @Parameter(description = "设施名称")
    private String keyWord;

    @Parameter(description = "关键字(设施名称或编码)")
    private String codeOrName;

    @Parameter(description = "设施编号")
    private String codeLike;

    @Parameter(description = "道路名")
    private String roadName;

    @Parameter(description = "行政区划id")
    private String divisionId;

    /**
     * This is a single String despite the plural name, unlike childDivisionIds, so several ids
     * would have to be encoded in one text value.
     */
    @Parameter(description = "行政区划id")
    private String divisionIds;

    /**
     * Codes are 1 alarm, 2 offline, 3 normal and 4 fault or blockage. Being an Integer, it stays
     * null when no status is sent.
     */
    @Parameter(description = "1-报警 2离线 3正常 4 故障/堵塞")
    private Integer status;

    @Parameter(description = "站点类型编码")
    private String facilityTypeCode;

    /**
     * The fields key, operator and value describe one custom condition as separate strings, while
     * extendData below holds a list of such mappings.
     */
    @Parameter(description = "自定义key")
    private String key;

    @Parameter(description = "自定义操作符")
    private String operator;

    @Parameter(description = "值")
    private String value;

    @Parameter(description = "键值列表")
    private List<FacilityMapperDTO> extendData;

    /**
     * Codes are 1 for all facilities, 2 for only those with devices and 3 for those without.
     */
    @Parameter(description = "1-全部设施分页  2只含有设备分页 3无设备分页")
    private Integer type;

    @Parameter(description = "管理单位id")
    private String orgId;

    @Parameter(description = "类型id")
    private String facilityClassId;

    @Parameter(description = "基础设施类类型编码")
    private String facilityClassCode;

    @Parameter(description = "行政区划ids")
    private List<String> childDivisionIds;

    @Parameter(description = "查询参数（JSON字符串）")
    String parameters;

    @Parameter(description = "管理单位id")
    private String manageUnitIds;

    @Schema(description = "监测类型Codes")
    private Set<String> monitorTypeCodes;

    @Schema(description = "设备类型IDs")
    private Set<String> deviceTypeIds;

    @Schema(description = "监测项目Codes")
    private Set<String> monitorItemCodes;

    /**
     * Allows only codes 1 to 3, unlike status, which also has 4.
     */
    @Parameter(description = "1报警 2离线 3正常")
    private Integer state;

    @Schema(description = "距离该点的位置信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * The radius in meters around the point in geometryInfo.
     */
    @Schema(description = "距离 米  范围内")
    private Integer distance;

    @Schema(description = "排序")
    private String sort;

    @Schema(description = "排序asc/desc")
    private String order;

    /**
     * Both flags are Boolean wrappers, so null means unset and is distinct from false.
     */
    @Parameter(description = "是否根据有数据排序")
    private Boolean isHasDataSort;

    @Parameter(description = "是否有设备")
    private Boolean isHasDevice;

}
