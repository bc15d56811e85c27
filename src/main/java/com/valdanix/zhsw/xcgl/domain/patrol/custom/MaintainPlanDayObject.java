/*
 * Links a day task to one job object it covers. It names the configured object type through
 * maintainPlanDayObjectTypeId, lists the forms in customIds, and flags whether CCTV inspection is
 * done. Unlike the day task, it extends AbstractBaseModel rather than the delete variant.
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
@Entity(name = MaintainPlanDayObject.TABLE_NAME)
@Table(appliesTo = MaintainPlanDayObject.TABLE_NAME, comment = "周养护计划-日-巡检对象")
@TableName(MaintainPlanDayObject.TABLE_NAME)
public class MaintainPlanDayObject  extends AbstractBaseModel {
	public static final String TABLE_NAME = "zhsw_custom_maintain_plan_day_object";

	@Column(columnDefinition = "varchar(50) comment '日-任务id'")
	private String dayPlanId;

	@Column(columnDefinition = "varchar(50) comment '任务配置对象类型关联表单id'")
	private String maintainPlanDayObjectTypeId;

	@Column(columnDefinition = "varchar(50) comment '作业对象id'")
	private String jobObjectId;

	/**
	 * The form ids are kept together in a single longtext string column, not as separate rows.
	 */
	@Column(columnDefinition = "longtext comment '表单ids'")
	private String customIds;

	@Column(columnDefinition = "bit comment '是否进行CCTV检测'")
	private Boolean hasCctv;

}
