/*
 * Holds one repair-case query result, adding a count plus staff, machinery and material strings to
 * the fields inherited from MaintainRepairDTO. Lombok @Data generates the accessors, and its
 * equals and hashCode compare only the fields declared here, not the inherited ones.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.bridge;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @decription 单条结构查询返回值对象
 */
@Data
public class MaintainRepairBridgeDTO extends MaintainRepairDTO {
	//定制需求
	@Schema(description= "数量")
	private Integer count;
	/**
	 * Each Ids field and its Names partner are independent strings under the same schema
	 * description, and nothing here keeps the two in step.
	 */
	@Schema(description= "现场安全员")
	private String safetyOfficerIds;
	@Schema(description= "现场安全员")
	private String safetyOfficerNames;
	@Schema(description= "养护作业人员")
	private String maintainStaffIds;
	@Schema(description= "养护作业人员")
	private String maintainStaffNames;
	@Schema(description= "投入人员")
	private String inputStaffIds;
	@Schema(description= "投入人员")
	private String inputStaffNames;
	@Schema(description= "机械")
	private String machinery;
	@Schema(description= "材料")
	private String material;

}
