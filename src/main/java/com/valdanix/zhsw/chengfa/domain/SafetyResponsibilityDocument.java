/*
 * Persistent record for a water company's safety responsibility document for a given year, with a
 * name, a remark and the ids of its attached files. JPA and MyBatis-Plus both map it to
 * TABLE_NAME.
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
 * fileIds keeps all attachment ids in one varchar(500) string, so their combined text cannot
 * exceed 500 characters. Lombok's equals and hashCode also compare the inherited fields, so two
 * documents with the same fields here can still differ.
 */
@Data
@Entity(name = SafetyResponsibilityDocument.TABLE_NAME)
@TableName(SafetyResponsibilityDocument.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class SafetyResponsibilityDocument extends AbstractBaseDeleteModel {

  /**
   * 表名
   */
  public static final String TABLE_NAME = "zhsw_safety_responsibility_document";
  /**
   * 水司id
   */
  @TableField("water_company_id")
  @Column(columnDefinition="varchar(50) comment '水司id'")
  private String               waterCompanyId;
  /**
   * 责任书名称
   */
  @TableField("name")
  @Column(columnDefinition="varchar(50) comment '责任书名称'")
  private String               name;
  /**
   * 年份
   */
  @TableField("year")
  @Column(columnDefinition="int comment '年份'")
  private Integer              year;
  /**
   * 备注
   */
  @TableField("remark")
  @Column(columnDefinition="varchar(500) comment '备注'")
  private String               remark;
  /**
   * 文件ids
   */
  @TableField("file_ids")
  @Column(columnDefinition="varchar(500) comment '文件ids'")
  private String               fileIds;
}
