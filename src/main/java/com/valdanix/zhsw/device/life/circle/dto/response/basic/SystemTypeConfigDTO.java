/*
 * Holds a code, name, facility type and filter string on top of the BaseDTO fields, with Lombok
 * generating the accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode also compare the inherited BaseDTO fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class SystemTypeConfigDTO extends BaseDTO {

	@Schema(description = "编码")
	private String code;


	@Schema(description = "名称")
	private String name;

	@Schema(description = "设施类型")
	private String facilityType;

	/**
	 * The filter is kept as raw text and is not parsed here.
	 */
	@Schema(description = "查询条件")
	private String filterJson;


}
