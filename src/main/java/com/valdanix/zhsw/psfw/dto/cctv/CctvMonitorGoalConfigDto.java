/*
 * Tenant-scoped transfer object for a CCTV monitoring goal. It carries the goal's cycle and date
 * span, its area, its targets and progress counts, and a detail list. Lombok generates the
 * accessors, and its equals/hashCode also compares the tenant base-class fields.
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

@Data
@EqualsAndHashCode(callSuper = true)
public class CctvMonitorGoalConfigDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "监测目标名称")
    private String goalName;
    @Schema(description = "监测周期 CctvCycleTypeEnum")
    private String monitorCycleKey;
    /**
     * Start of the goal's cycle, read and written as yyyy-MM-dd, such as 2024-01-01.
     */
    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleStartDate;
    /**
     * End of the cycle. It shares the same label and format as the start date.
     */
    @Schema(description = "期号")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate cycleEndDate;
    @Schema(description = "半年度类型 HalfYearTypeEnum")
    private String halfYearTypeKey;
    @Schema(description = "片区Id")
    private String positionId;
    @Schema(description = "片区名称")
    private String positionName;
    @Schema(description = "目标公里数")
    private Double targetKilometres;
    @Schema(description = "目标状态 CctvMonitorGoalStateEnum")
    private String state;
    /**
     * Completed count, kept beside targetQuantity to show progress. Nothing here ties the two
     * values together.
     */
    @Schema(description = "完成数量")
    private Integer completedQuantity;
    @Schema(description = "目标数量")
    private Integer targetQuantity;
    /**
     * When MyBatis-Plus maps this field, its handler turns the array into JSON for a single column
     * and back.
     */
    @Schema(description = "监测明细")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray goalDetailList;

}
