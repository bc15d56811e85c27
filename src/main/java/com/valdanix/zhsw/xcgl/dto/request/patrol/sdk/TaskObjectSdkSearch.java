/*
 * Adds one nullable Boolean, needCustomForm, to the TaskRecordPageSearch criteria, and Lombok
 * @Data generates its accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.sdk;

import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class TaskObjectSdkSearch extends TaskRecordPageSearch {

    @Schema(description = "是否需要表单信息")
    private Boolean needCustomForm;
}
