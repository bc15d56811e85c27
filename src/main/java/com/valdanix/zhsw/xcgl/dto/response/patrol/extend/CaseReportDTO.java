/*
 * Carries one work-order report: the count of new orders, the count of finished orders, the finish
 * rate held as text, and two breakdowns that count orders per problem category and per
 * administrative division. Lombok's @Data generates the accessors, equals, hashCode and toString
 * for the outer class and for both nested classes.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 工单报表统计
 * </p>
 *
 */
@Data
public class CaseReportDTO implements Serializable {

    /**
     * 新增工单数量（个）
     */
    @Schema(description = "新增工单数（个）")
    private Integer caseNum;

    /**
     * 工单Id
     */
    @Schema(description = "工单Id")
    private String businessId;

    /**
     * 工单完成数量（个）
     */
    @Schema(description = "工单完成数（个）")
    private Integer finishCaseNum;

    /**
     * 工单完成率（%）
     */
    @Schema(description = "工单完成率（%）")
    private String finishCaseRate;

    /**
     * 高发问题统计
     */
    @Schema(description = "高发问题统计")
    private List<CaseType> caseTypes;

    /**
     * 高发区域统计
     */
    @Schema(description = "高发区域统计")
    private List<Division> divisions;


    /**
     * One row of the high-frequency problem breakdown, pairing a category id and name with its
     * order count.
     */
    @Data
    public static class CaseType {

        /**
         * 类别ID
         */
        @Schema(description = "类别ID")
        private String eventAndComponentManageId;

        /**
         * 类别名称
         */
        @Schema(description = "类别名称")
        private String eventAndComponentManageName;

        /**
         * 数量（个）
         */
        @Schema(description = "数量（个）")
        private Integer num;

    }
    /**
     * One row of the high-frequency area breakdown, pairing an administrative division id and name
     * with its order count.
     */
    @Data
    public static class Division {

        /**
         * 行政区划ID
         */
        @Schema(description = "行政区划ID")
        private String divisionId;

        /**
         * 行政区划名称
         */
        @Schema(description = "行政区划名称")
        private String divisionName;

        /**
         * 数量（个）
         */
        @Schema(description = "数量（个）")
        private Integer num;

    }

}
