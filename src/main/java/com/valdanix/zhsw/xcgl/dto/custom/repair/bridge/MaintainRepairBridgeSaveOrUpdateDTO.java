/*
 * Input for creating or updating a repair case. It carries the same count, staff, machinery and
 * material fields as the query object, plus photos and a description. count is a boxed Integer, so
 * an omitted value stays null rather than zero.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.bridge;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @decription 新增或者修改对象
 */
@Data
public class MaintainRepairBridgeSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {


	//定制需求
	@Schema(description= "数量")
	private Integer count;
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
	/**
	 * Photos are held in one String rather than a collection, so any several values have to share
	 * this single field.
	 */
	@Schema(description= "照片")
	private String photos;
	@Schema(description= "描述")
	private String description;

}
