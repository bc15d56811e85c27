/*
 * Describes a day's maintenance task within a weekly maintenance plan. Both the JPA and
 * MyBatis-Plus annotations take their table name from TABLE_NAME. A row is tied to its week by
 * weekPlanId. Inspection objects and object types for the day point back to a row here through
 * their dayPlanId.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 说明：周养护计划-日
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainPlanDay.TABLE_NAME)
@Table(appliesTo = MaintainPlanDay.TABLE_NAME, comment = "周养护计划-日")
@TableName(MaintainPlanDay.TABLE_NAME)
public class MaintainPlanDay  extends AbstractBaseDeleteModel {
	/**
	 * Shared by the entity, table and MyBatis-Plus annotations, so renaming the table only needs
	 * this value to change.
	 */
	public static final String TABLE_NAME = "zhsw_custom_maintain_plan_day";

	/**
	 * Holds the parent weekly plan's id as a plain string column; no JPA relationship is declared.
	 */
	@Column(columnDefinition = "varchar(50) comment '周计划id'")
	private String weekPlanId;

	@Column(columnDefinition = "date comment '日期'")
	private LocalDate date;

	@Column(columnDefinition = "int comment '排序'")
	private Integer orderIndex;

	@Column(columnDefinition = "varchar(50) comment '业务类型'")
	private String businessTypeId;

	@Column(columnDefinition = "varchar(255) comment '任务名称'")
	private String name;

	@Column(columnDefinition = "varchar(50) comment '片区id'")
	private String areaId;
	
	/**
	 * The start and end of the task window are kept as full date-times, separate from the calendar
	 * date above.
	 */
	@Column(columnDefinition = "datetime comment '起止时间-起'")
	private LocalDateTime startTime;

	@Column(columnDefinition = "datetime comment '起止时间-止'")
	private LocalDateTime endTime;

	@Column(columnDefinition = "int comment '有效时长'")
	private Integer effectiveDuration;

	@Column(columnDefinition = "int comment '有效时长单位'")
	private Integer effectiveDurationUnit;
	
	@Column(columnDefinition = "int comment '是否永久'")
	private Integer isPermanent;
	
	@Column(columnDefinition = "varchar(20) comment '联系方式'")
	private String phone;

	@Column(columnDefinition = "varchar(50) comment '监督人员'")
	private String superviseUserId;

	@Column(columnDefinition = "varchar(50) comment '养护单位'")
	private String maintainUnitId;


	@Column(columnDefinition = "varchar(2000) comment '其他维修工作'")
	private String repairWork;

	@Column(columnDefinition = "varchar(2000) comment '其他'")
	private String other;

}
