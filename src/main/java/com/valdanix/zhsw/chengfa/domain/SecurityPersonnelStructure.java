/*
 * Persistent record that assigns safety personnel to a role in a department of a water company, at
 * group or project level. The ids of the people and the related files are kept as text. JPA and
 * MyBatis-Plus both map it to TABLE_NAME.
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
 * safeRole is stored as a bare integer code. safeUserIds and fileIds each pack several ids into
 * one varchar(500) column, so the combined ids in each field cannot exceed 500 characters.
 * Equality also compares the inherited fields.
 */
@Data
@Entity(name = SecurityPersonnelStructure.TABLE_NAME)
@TableName(SecurityPersonnelStructure.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class SecurityPersonnelStructure extends AbstractBaseDeleteModel {

  /**
   * 表名
   */
  public static final String TABLE_NAME = "zhsw_security_personnel_structure";
  /**
   * 集团/项目
   */
  @TableField("type")
  @Column(columnDefinition="varchar(50) comment '集团/项目'")
  private String               type;
  /**
   * 部门id
   */
  @TableField("management_id")
  @Column(columnDefinition="varchar(50) comment '部门id'")
  private String               managementId;
  /**
   * 水司id
   */
  @TableField("water_company_id")
  @Column(columnDefinition="varchar(50) comment '水司id'")
  private String               waterCompanyId;
  /**
   * 安全角色
   */
  @TableField("safe_role")
  @Column(columnDefinition="int comment '安全角色'")
  private Integer              safeRole;
  /**
   * 安全人员ids
   */
  @TableField("safe_user_ids")
  @Column(columnDefinition="varchar(500) comment '安全人员id'")
  private String               safeUserIds;
  /**
   * 文件ids
   */
  @TableField("file_ids")
  @Column(columnDefinition="varchar(500) comment '文件ids'")
  private String               fileIds;
}
