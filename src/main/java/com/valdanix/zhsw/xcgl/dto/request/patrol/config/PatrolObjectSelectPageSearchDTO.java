/*
 * Holds paged search filters for patrol objects on top of BaseQuery; Lombok generates the
 * accessors, and its equals and hashCode ignore inherited fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 巡查对象表 搜索
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PatrolObjectSelectPageSearchDTO extends BaseQuery {

    @Schema(description = "对象Ids")
    private List<String> objectIds;

    @Schema(description = "类型Ids")
    private Set<String> smallTypeIds;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "目标区域Ids")
    private Set<String> inspectionAreas;

    /**
     * Starts as the key of the gps constant in CoordtypeEnum rather than null when no map type is
     * sent.
     */
    @Schema(description = "地图类型")
    private String coordType = CoordtypeEnum.gps.getKey();

    @Schema(description = "行政区划Id")
    private String divisionId;

    @Schema(description = "启用状态 0禁用1启用")
    private Integer state;

    /**
     * Spring binds request text to this field only when it matches the yyyy-MM-dd HH:mm:ss
     * pattern; text in any other form fails binding.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "上次巡检日期-开始")
    private LocalDateTime lastRecordDateStart;

    /**
     * Uses the same pattern as the start bound, so both ends of the range bind from identically
     * formatted text.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "上次巡检日期-结束")
    private LocalDateTime lastRecordDateEnd;

    @Schema(description = "道路Ids")
    private Set<String> roadIds;

    @Schema(description = "大类id")
    private String bigTypeId;

    @Schema(description = "小类id")
    private String smallTypeId;

    @Schema(description = "业务类型id")
    private String businessTypeId;

}
