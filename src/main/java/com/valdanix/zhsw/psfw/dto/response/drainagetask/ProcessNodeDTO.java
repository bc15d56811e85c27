/*
 * Holds one review node of an approval process as a response payload, and the Schema annotations
 * describe each field in the generated OpenAPI documentation.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Lombok generates getters, setters, toString, and equals/hashCode over every field, so two nodes
 * with identical values compare equal.
 */
@Data
@Schema(description = "审核节点dto")
public class ProcessNodeDTO {

	/**
	 * Neighbouring nodes are linked only by id strings, not by object references.
	 */
	@Schema(description = "上一个节点id")
	private String preNodeId;

	@Schema(description = "节点id uuid")
	private String nodeId;

	@Schema(description = "下一个节点id")
	private String nextNodeId;

	@Schema(description = "节点名称")
	private String nodeName;

	@Schema(description = "申请人员id")
	private String staffIds;

	@Schema(description = "申请人员")
	private String staffNames;

	@Schema(description = "处理角色id")
	private String roleIds;

	@Schema(description = "申请角色")
	private String roleNames;

	/**
	 * Boxed Integer flags can be null when unset, which is distinct from zero.
	 */
	@Schema(description = "限制同部门/上级部门人员处理")
	private Integer limitCurrentOrSuperior;

	/**
	 * Each code field is paired with a name field, and this class does nothing to keep the pair
	 * consistent.
	 */
	@Schema(description = "绑定部门字段code BindDeptPropertyEnum")
	private String bindDeptPropertyCode;

	@Schema(description = "绑定部门字段名称")
	private String bindDeptPropertyName;

	@Schema(description = "绑定部门字段")
	private String bindDeptProperty;

	@Schema(description = "绑定部门类型code BindDeptTypeEnum")
	private String bindDeptTypeCode;

	@Schema(description = "绑定部门类型名称")
	private String bindDeptTypeName;

	@Schema(description = "是否催办通知")
	private Integer whetherUrgeHandlerNotice;

	@Schema(description = "通知方式code")
	private String noticeTypeCodes;

	@Schema(description = "通知方式名称")
	private String noticeTypeNames;

	@Schema(description = "是否限时处理")
	private Integer whetherLimitTimeHandle;

	/**
	 * The duration has no unit on its own and is meant to be read together with timeUnitCode.
	 */
	@Schema(description = "处理限制时长")
	private Integer handleLimitTime;

	@Schema(description = "处理限制时长单位code  TimeUnitEnum")
	private String timeUnitCode;

	@Schema(description = "处理限制时长单位")
	private String timeUnitName;

	@Schema(description = "计时开始字段code BindDatePropertyEnum")
	private String timeMarkPropertyCode;

	@Schema(description = "计时开始字段名称")
	private String timeMarkPropertyName;

	@Schema(description = "计时开始字段")
	private String timeMarkProperty;

}
