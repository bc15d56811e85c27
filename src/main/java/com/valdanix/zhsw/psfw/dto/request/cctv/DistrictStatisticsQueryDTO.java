/*
 * Holds the filters for a district distribution statistics query: date range, monitoring cycle,
 * districts, road, line code, defect categories and levels. It also carries the fields inherited
 * from its base query type, and Lombok generates the accessors.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

/**
 * @Description 片区分布查询条件DTO
 */
@Data
@Schema(description = "片区分布查询条件")
public class DistrictStatisticsQueryDTO extends BaseTenantQueryDTO {

    /**
     * Bound as raw text, so the yyyy-MM-dd shape is not checked here, unlike cycleStartDate, which
     * Jackson parses with that pattern.
     */
    @Schema(description = "开始日期 yyyy-MM-dd")
    private String startDay;

    @Schema(description = "结束日期 yyyy-MM-dd")
    private String endDay;

    /** 周期 */
    @Schema(description = "监测周期 CctvCycleTypeEnum")
    private String monitorCycleKey;

    /** 周期开始日期 */
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "周期开始日期")
    private LocalDate cycleStartDate;

    /** 片区 */
    @Schema(description = "片区id")
    private String districtId;

    /**
     * List form for filtering by several districts, alongside the single districtId above.
     */
    @Schema(description = "片区id 集合")
    private List<String> districtIdList;

    /** 道路 */
    @Schema(description = "道路id")
    private Long roadId;

    @Schema(description = "管线编码")
    private String lineCodeLike;

    @Schema(description = "缺陷类别 (AJ)支管暗接 (BX)变形 (CK)错口 (CR)异物穿入 (FS)腐蚀 (PL)破裂 ...")
    private List<String> flawCategoryList;

    @Schema(description = "等级")
    private List<String> thinLevelList;

}
