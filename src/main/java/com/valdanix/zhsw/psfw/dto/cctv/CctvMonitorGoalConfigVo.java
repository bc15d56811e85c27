/*
 * Holds one tenant's monitoring goal: its name, cycle, period dates, area, kilometre and quantity
 * targets, state, and a JSON array of detail rows. Lombok @Data generates the accessors, and
 * equals/hashCode also compare the inherited tenant DTO fields.
 */
package com.valdanix.zhsw.psfw.dto.cctv;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

/**
 * 目标配置
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CctvMonitorGoalConfigVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "监测目标名称")
    private String goalName;

    @Schema(description = "监测周期 CctvCycleTypeEnum")
    private String monitorCycleKey;

    @Schema(description = "监测周期 CctvCycleTypeEnum")
    private String monitorCycleValue;

    /**
     * Jackson reads and writes this date, like cycleEndDate, as yyyy-MM-dd text with no time part.
     */
    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleStartDate;

    @Schema(description = "期号")
    private String cycleDateValue;

    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleEndDate;

    @Schema(description = "期号")
    private String halfYearTypeKey;

    @Schema(description = "片区Id")
    private String positionId;

    @Schema(description = "片区名称")
    private String positionName;

    /**
     * Boxed Double, so it is null when no target is given.
     */
    @Schema(description = "目标公里数")
    private Double targetKilometres;

    @Schema(description = "目标状态 CctvMonitorGoalStateEnum")
    private String state;

    @Schema(description = "目标状态 CctvMonitorGoalStateEnum")
    private String stateValue;

    /**
     * Both counts are boxed Integers and may be null, so comparisons must allow for null.
     */
    @Schema(description = "完成数量")
    private Integer completedQuantity;

    @Schema(description = "目标数量")
    private Integer targetQuantity;

    /**
     * Kept as an untyped fastjson JSONArray; the type handler tells MyBatis-Plus to map it as JSON
     * text through Jackson.
     */
    @Schema(description = "监测明细")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray goalDetailList;
}
