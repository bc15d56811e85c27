/*
 * Maps one monthly target record to the zhsw_monthly_budget_management_project table for both JPA,
 * whose columnDefinition strings shape the generated schema, and MyBatis-Plus, which reads the
 * @TableField names; Lombok adds accessors and an equals/hashCode that also compares the inherited
 * base fields.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *   			月度预算管理项 entity
 */
@Data
@Entity(name = "zhsw_monthly_budget_management_project")
@TableName(MonthlyBudgetManagementProject.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class MonthlyBudgetManagementProject extends AbstractBaseDeleteModel {
	public static final String TABLE_NAME = "zhsw_monthly_budget_management_project";

	@TableField(value = "water_company_id")
	@Column(columnDefinition = "varchar(50) comment '水司id'")
	private String waterCompanyId;

	@TableField(value = "record_time")
	@Column(columnDefinition = "varchar(50) comment '月份'")
	private String recordTime;

	@TableField(value = "target_type_id")
	@Column(columnDefinition = "varchar(50) comment '目标类型'")
	private String targetTypeId;

	@TableField(value = "unit")
	@Column(columnDefinition = "varchar(50) comment '单位'")
	private String unit;

	/**
	 * Stored as varchar text, as is the month in recordTime, so sorting or arithmetic on these
	 * values must parse them first.
	 */
	@TableField(value = "target_value")
	@Column(columnDefinition = "varchar(50) comment '目标值'")
	private String targetValue;

}
