/*
 * Lombok data holder carrying a record id and a job object type id for deleting an object config
 * form.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 对象配置表单删除参数实体
 */
@Data
public class PatrolJobObjectTypeFormDelParamDTO {
	private String id;

	@Schema(description = "作业对象类型id")
	private String jobObjectTypeId;
}
