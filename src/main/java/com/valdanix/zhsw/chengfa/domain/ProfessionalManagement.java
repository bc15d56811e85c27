/*
 * Stores an expert's staff id and name together with the expert's fields of specialty, mapped to
 * zhsw_professional_management for JPA and MyBatis-Plus; Lombok adds accessors and an
 * equals/hashCode that includes the inherited base fields.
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
 * 专业管理
 */
@Data
@Entity(name = "zhsw_professional_management")
@TableName(ProfessionalManagement.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class ProfessionalManagement extends AbstractBaseDeleteModel {
	public static final String TABLE_NAME = "zhsw_professional_management";

	@TableField(value = "staff_id")
	@Column(columnDefinition = "varchar(50) comment '专家id'")
	private String staffId;

	@TableField(value = "name")
	@Column(columnDefinition = "varchar(50) comment '专家名称'")
	private String name;

	/**
	 * Allows up to 5000 characters, far more than the other columns here.
	 */
	@TableField(value = "fields")
	@Column(columnDefinition = "varchar(5000) comment '专业领域'")
	private String fields;
}
