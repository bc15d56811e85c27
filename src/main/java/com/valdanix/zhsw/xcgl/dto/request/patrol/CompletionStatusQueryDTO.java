/*
 * Holds the filter values for a statistics query on patrol and maintenance work; Lombok's @Data
 * generates getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "巡查养护工作统计查询DTO")
public class CompletionStatusQueryDTO {

    private String tenantId;

    private String userId;

    @Schema(description = "业务类型id")
    private String businessTypeId;

    @Schema(description = "组织机构id")
    private String orgId;

    @Schema(description = "开始时间")
    private String startTimeBegin;

    @Schema(description = "结束时间")
    private String startTimeEnd;

    @Schema(description = "时间字符串")
    private String timeStr;

    @Schema(description = "人员ids")
    private List<String> staffIds;

    @Schema(description = "工作分类 XJ YH")
    private String jobClass;
}
