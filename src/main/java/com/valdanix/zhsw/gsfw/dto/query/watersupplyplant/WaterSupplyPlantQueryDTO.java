/*
 * Carries the filter criteria for water supply plant queries, with Swagger schema annotations
 * describing each field in the generated API docs. Several filters come in a single-value and a
 * collection form (factor code, facility id, monitor item code). The time window is given as plain
 * start and end strings, and no format is enforced on them here.
 */
package com.valdanix.zhsw.gsfw.dto.query.watersupplyplant;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Set;

@Data
@Schema(description = "供水厂管理查询参数")
public class WaterSupplyPlantQueryDTO {
    /**
     * 指标编码
     */
    @Schema(description = "指标编码")
    private String factorCode;
    /**
     * 指标编码集合
     */
    @Schema(description = "指标编码集合")
    private List<String> factorCodes;
    /**
     * 租户id
     */
    @Schema(description = "租户id")
    private String tenantId;
    /**
     * 用户id
     */
    @Schema(description = "用户id")
    private String userId;
    /**
     * 用户id
     */
    @Schema(description = "用户id")
    private String staffId;
    /**
     * 基础设施id
     */
    @Schema(description = "基础设施id")
    private String facilityId;
    /**
     * 基础设施id集合
     */
    @Schema(description = "基础设施id集合")
    private Set<String> facilityIds;
    /**
     * 时间类型 0 小时 1 日 2 月 3年
     */
    @Schema(description = "时间类型 0 小时 1 日 2 月 3年")
    private Integer timeType;
    /**
     * 收集类型
     */
    @Schema(description = "收集类型")
    private String collectFrequency;
    /**
     * 开始时间
     */
    @Schema(description = "开始时间")
    private String startTime;
    /**
     * 结束时间
     */
    @Schema(description = "结束时间")
    private String endTime;
    /**
     * 监测项目编码
     */
    @Schema(description = "监测项目编码")
    private String monitorItemCode;
    /**
     * 监测项目编码集合
     */
    @Schema(description = "监测项目编码集合")
    private Set<String> monitorItemCodes;

    /**
     * 生产计划指标 1.供水负荷率 2.水质合格率 3.报警处理率 4.工单完成率 5.巡检完成率
     */
    @Schema(description = "生产计划指标 1.供水负荷率 2.水质合格率 3.报警处理率 4.工单完成率 5.巡检完成率")
    private Integer productPlan;
}
