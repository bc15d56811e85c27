/*
 * Query for road monthly statistics: a required grouping mode, described as BUSINESS for business
 * type or OBJECT for object, an optional unit, a month range taken as yyyy-MM-dd dates from
 * request parameters or JSON, and two permission filter sets.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.NotBlank;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class RoadMonthStatisticQueryDTO {

	/**
	 * 租户ID
	 */
	@Schema(description = "租户Id")
	private String tenantId;
	/**
	 * 系统编码
	 */
	@Schema(description = "系统编码")
	private String systemCode;
	/**
	 * 分组类型：BUSINESS 按业务类型，OBJECT 按对象
	 */
	@NotBlank
	@Schema(description = "分组类型BUSINESS类型/OBJECT对象")
	private String groupType;
	/**
	 * 单位Id
	 */
	@Schema(description = "单位Id")
	private String unitId;
	/**
	 * 月份 - 开始
	 */
	@Schema(description = "月份-开始")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
	private LocalDate startDate;
	/**
	 * 月份 - 结束
	 */
	@Schema(description = "月份-结束")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
	private LocalDate endDate;

	// 权限查询过滤字段
	private Set<String> permissionBusinessTypeIds;
	/**
	 * Neither permission set carries a Schema description, and groupType is checked only as
	 * NotBlank, so values other than BUSINESS or OBJECT still pass validation.
	 */
	private Set<String> permissionUnitIds;
}
