/*
 * Carries a disease type on top of its tenant base fields: a name, plus the business type and
 * object subtype it belongs to, each given as an id and a name.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class MaintainDiseaseTypeDTO extends AbstractBaseTenantDTO<MaintainDiseaseTypeDTO> {

	@Schema(description = "名称")
	private String name;

	@Schema(description = "业务类型")
	private String businessTypeId;

	@Schema(description = "业务类型")
	private String businessTypeName;

	@Schema(description = "对象小类")
	private String jobObjectTypeId;

	@Schema(description = "对象小类")
	private String jobObjectTypeName;
	
	/**
	 * Being a Boolean, enable can also be null; enableStr sits beside it under the same
	 * description.
	 */
	@Schema(description = "启用")
	private Boolean enable;
	
	@Schema(description = "启用")
	private String enableStr;

}
