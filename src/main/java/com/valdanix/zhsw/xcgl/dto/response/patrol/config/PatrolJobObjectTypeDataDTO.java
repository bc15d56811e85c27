/*
 * Serializable Lombok data holder pairing an object small-type id with a job object id, both as
 * strings.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * 作业对象类型数据
 */
@Data
public class PatrolJobObjectTypeDataDTO implements Serializable {
	@Schema( description = "对象小类")
	private String smallTypeId;

	@Schema( description = "对象ID")
	private String jobObjectId;
}
