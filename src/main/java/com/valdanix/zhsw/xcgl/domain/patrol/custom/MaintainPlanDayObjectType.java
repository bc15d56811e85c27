/*
 * Records which job object type a day task covers and the form ids configured for that type. Rows
 * in MaintainPlanDayObject reference these rows through maintainPlanDayObjectTypeId.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 说明：周养护计划-日-巡检对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainPlanDayObjectType.TABLE_NAME)
@Table(appliesTo = MaintainPlanDayObjectType.TABLE_NAME, comment = "周养护计划-日-巡检对象")
@TableName(MaintainPlanDayObjectType.TABLE_NAME)
public class MaintainPlanDayObjectType  extends AbstractBaseModel {
	public static final String TABLE_NAME = "zhsw_custom_maintain_plan_day_object_type";

	@Column(columnDefinition = "varchar(50) comment '日-任务id'")
	private String dayPlanId;

	@Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
	private String jobObjectTypeId;

	/**
	 * All form ids for the type share one longtext column, so the string can grow past varchar
	 * limits.
	 */
	@Column(columnDefinition = "longtext comment '表单ids'")
	private String customIds;

}
