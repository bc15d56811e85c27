/*
 * Carries the id and job object type id that a request to delete a patrol object type form sends.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @description: 巡查对象类型表单删除对象DTO
 **/
@Data
public class PatrolJobObjectTypeFormDelParamDTO {

    private String id;
    @Schema(description = "作业对象类型id")
    private String jobObjectTypeId;
}
