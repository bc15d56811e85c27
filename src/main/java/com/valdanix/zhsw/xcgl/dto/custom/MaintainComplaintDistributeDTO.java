/*
 * Request body naming a record by id, plus a distribution type and a distribution record id;
 * @NotBlank makes validation reject each field when it is null, empty or whitespace only.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class MaintainComplaintDistributeDTO {

	@NotBlank
	@Schema(description = "数据id")
	private String id;

	@NotBlank
	@Schema(description = "派发类型")
	private String distributeType;
	
	@NotBlank
	@Schema(description = "派发记录id")
	private String distributeId;
}
