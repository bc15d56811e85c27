/*
 * Persistent record that stores a report's JSON content together with the ids of the report and
 * the report configuration it belongs to. JPA and MyBatis-Plus both map it to TABLE_NAME.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Both ids use updateStrategy NEVER, so MyBatis-Plus leaves them out of UPDATE statements. They
 * are written on insert, and later changes to them through an update are not saved, while jsonText
 * can still be rewritten.
 */
@Data
@Entity(name = ReportData.TABLE_NAME)
@TableName(ReportData.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class ReportData extends AbstractBaseDeleteModel {

  /**
   * 表名
   */
  public static final String TABLE_NAME = "zhsw_report_data";
  /**
   * 报表Id
   */
  @TableField(value = "report_id", updateStrategy = FieldStrategy.NEVER)
  @Column(columnDefinition="varchar(50) comment '报表id'")
  private String               reportId;
  /**
   * 报表配置Id
   */
  @TableField(value = "report_config_id", updateStrategy = FieldStrategy.NEVER)
  @Column(columnDefinition="varchar(50) comment '报表配置id'")
  private String               reportConfigId;
  /**
   * json值
   */
  @TableField(value = "json_text")
  @Column(columnDefinition="longtext comment 'json值'")
  private String               jsonText;
}
