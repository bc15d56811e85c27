/*
 * Adds grouping choices to the task statistics filter; equality also counts every inherited filter
 * field.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotBlank;

@EqualsAndHashCode(callSuper = true)
@Data
public class TaskRecordStateStatisticSearchDTO extends TaskRecordStatisticSearchDTO {

    /**
     * A Boolean wrapper, so an absent value stays null rather than false.
     */
    @Schema(description = "是否按业务类型分组")
    private Boolean businessTypeGroupBy;

    @NotBlank(message = "分组字段必传，任务状态-CONFIG_STATE 执行状态-STATE")
    @Schema(description = "分组字段，任务状态-CONFIG_STATE 执行状态-STATE")
    private String groupField;

}
