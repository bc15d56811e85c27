/*
 * Carries the filter fields for a job object list query on top of the inherited BaseQuery fields,
 * with Lombok @Data generating the getters, setters, equals and hashCode.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * 作业对象列表查询条件
 */

@Data
public class JobObjectListSearchDTO  extends BaseQuery {


    @Schema(description = "租户id")
    private String tenantId;

    private String loginUserId;

    @Schema(description = "对象来源 1.新增 2.同步")
    private Integer fromSrc;

    @Schema(description = "启用状态 0禁用1启用")
    private Integer state;

    @Schema(description = "作业对象")
    private String name;

    /**
     * The time bounds are plain strings, so no date format is checked when this object is filled.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "同步类型  1.设施 2.设备")
    private Integer fromType;

    @Schema(description = "大类id")
    private String bigTypeId;

    @Schema(description = "小类id")
    private String smallTypeId;

    @Schema(description = "类型Ids")
    private Set<String> smallTypeIds;

    @Schema(description = "ids")
    private List<String> ids;

    @Schema(description = "来源ids")
    private List<String> fromIds;

    /**
     * Defaults to the key of CoordtypeEnum.gps, so a request that omits it still names a map type.
     */
    @Schema(description = "地图类型")
    private String coordType = CoordtypeEnum.gps.getKey();

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "巡检区域")
    private String inspectionArea;

    @Schema(description = "定位")
    private String location;

    /**
     * List form next to the single location; the class keeps both and does not reconcile them.
     */
    @Schema(description = "定位")
    private List<String> locations;

    @Schema(description = "上次巡查枚举")
    private Integer lastTimeType;

    @Schema(description = "上次巡检开始时间")
    private String lastStartTime;

    @Schema(description = "上次巡检结束时间")
    private String lastEndTime;

    /**
     * Set form next to divisionId, so repeated ids collapse into one entry.
     */
    @Schema(description = "行政区划ids")
    private Set<String> divisionIds;

    @Schema(description = "责任单位ids")
    private Set<String> unitIds;

    @Schema(description = "框选")
    private String boxLocation;

    @Schema(description = "道路Ids")
    private Set<String> roadIds;
}
