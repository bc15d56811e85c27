package com.valdanix.zhsw.xcgl.dto.custom;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 养护巡查日志的反馈结果
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MaintainInspectionLogResultDTO {

    /**
     * 养护巡查日志反馈结果
     */
    @Schema(description = "养护反馈结果")
    private String feedbackResult;


    /**
     * 维修计划结果
     */
    @Schema(description = "维修计划结果")
    private String repairResult;
}
