/*
 * Carries one job object's custom form values and checklist standards, tagged with its district
 * and a numeric state. Lombok generates accessors, equals and hashCode.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class FormDataDTO {
    @Schema(description = "作业对象id")
    private String jobObjectId;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "表单数据")
    private List<CustomFormInfoDTO> customFormDataInfo;

    @Schema(description = "检查项数据")
    private List<PatrolStandardInfoDTO> customStandards;

    /**
     * The state is a boxed Integer, so an unset state is null rather than zero.
     */
    @Schema(description = "状态")
    private Integer state;
}
