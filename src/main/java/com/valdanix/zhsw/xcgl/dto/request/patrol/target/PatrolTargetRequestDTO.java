/*
 * Carries a patrol target's data in a request: name, business type, responsible unit, cycle, date
 * range, required cover count, requirements, files and area ids, plus detail entries that map a
 * small type id to its object ids. Jackson reads and writes the date fields with fixed patterns in
 * GMT+8. Lombok generates accessors, equals, hashCode and toString for both classes.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.target;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class PatrolTargetRequestDTO {
    private String id;

    private String tenantId;

    /**
     * Input text must match the pattern exactly or Jackson fails to deserialize it, and output
     * drops any fractional seconds.
     */
    @Schema(description = "下发时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime distributeTime;

    @Schema(description = "目标名称")
    private String name;

    @Schema(description = "创建人Id")
    private String createUserId;

    @Schema(description = "业务类型Id")
    private String businessTypeId;

    @Schema(description = "责任单位")
    private String responsibilityUnit;

    @Schema(description = "目标周期")
    private String cycle;

    @Schema(description = "开始日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate startDate;

    @Schema(description = "结束日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate endDate;

    /**
     * A single string rather than a list, so this class does not split it into separate ids.
     */
    @Schema(description = "目标区域")
    private String districtIds;

    @Schema(description = "要求覆盖次数")
    private Integer coverNum;

    @Schema(description = "任务要求")
    private String requirements;

    @Schema(description = "验收标准")
    private String acceptance;

    @Schema(description = "附件")
    private String files;

    @Schema(description = "小类型Ids")
    private String smallTypeIds;

    /**
     * Each entry pairs one small type id with the object ids chosen under it.
     */
    @Schema(description = "附件")
    private List<PatrolTargetDetailRequestDTO> details;

    @Schema(description = "行政区划Id")
    private String divisionId;

    /**
     * Declared static so Jackson can create it without an enclosing PatrolTargetRequestDTO
     * instance.
     */
    @Data
    public static class PatrolTargetDetailRequestDTO {
        @Schema(description = "小类型Id")
        private String smallTypeId;

        @Schema(description = "对象Id列表")
        private List<String> objectIds;
    }
}
