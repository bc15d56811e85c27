/*
 * Criteria for searching CCTV monitoring goals within a tenant: an id set, name text, cycle key,
 * dates, area and state. All dates are bound as yyyy-MM-dd, and Lombok equality includes the
 * base-class fields.
 */
package com.valdanix.zhsw.psfw.dto.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;

@Data
@EqualsAndHashCode(callSuper = true)
public class CctvMonitorGoalConfigQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "ids")
    private Set<String> ids;

    @Schema(description = "监测目标名称")
    private String goalNameLike;

    @Column(columnDefinition = "varchar(50) not null comment '监测周期 CctvCycleTypeEnum'")
    @Schema(description = "监测周期")
    private String monitorCycleKey;

    /**
     * A single cycle date, kept separate from the start and end pair below.
     */
    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleDate;

    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleStartDate;

    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleEndDate;

    @Schema(description = "片区Id")
    private String positionId;

    /**
     * Several goal states, as CctvMonitorGoalStateEnum keys, alongside the single-state field
     * below.
     */
    @Schema(description = "目标状态 CctvMonitorGoalStateEnum")
    private List<String> stateList;

    @Schema(description = "目标状态 CctvMonitorGoalStateEnum")
    private String state;

}
