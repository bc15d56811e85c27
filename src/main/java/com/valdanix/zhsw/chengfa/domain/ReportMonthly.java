/*
 * Persistent record for one water company's monthly report, holding its name, statistical period,
 * month and year, a status, a sort position and the report body as JSON text. JPA and MyBatis-Plus
 * both map it to TABLE_NAME.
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
 * Lombok generates the accessors, and equals and hashCode compare the inherited fields as well as
 * the fields declared here. Each columnDefinition is raw DDL, so when JPA generates the schema it
 * uses these column types and comments exactly as written. Every field uses MyBatis-Plus's
 * configured update strategy, so any of them, including jsonText, can be changed after insert.
 */
@Data
@Entity(name = ReportMonthly.TABLE_NAME)
@TableName(ReportMonthly.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class ReportMonthly extends AbstractBaseDeleteModel {

  /**
   * 表名
   */
  public static final String TABLE_NAME = "zhsw_report_monthly";
  /**
   * 水司id
   */
  @TableField("water_company_id")
  @Column(columnDefinition="varchar(50) comment '水司id'")
  private String               waterCompanyId;
  /**
   * 水司名称
   */
  @TableField("water_company_name")
  @Column(columnDefinition="varchar(50) comment '水司name'")
  private String               waterCompanyName;
  /**
   * 报表名称
   */
  @TableField("name")
  @Column(columnDefinition="varchar(50) comment '报表名称'")
  private String               name;
  /**
   * 统计周期
   */
  @TableField("statistical_period")
  @Column(columnDefinition="varchar(200) comment '统计周期'")
  private String               statisticalPeriod;
  /**
   * 当年自然月
   */
  @TableField("nature_month")
  @Column(columnDefinition="int comment '当年自然月'")
  private Integer              natureMonth;
  /**
   * 当年
   */
  @TableField("year")
  @Column(columnDefinition="int comment '当年'")
  private Integer              year;
  /**
   * 产品报表id
   */
  @TableField("report_fill_in_record_id")
  @Column(columnDefinition="varchar(100) comment '产品报表id'")
  private String               reportFillInRecordId;
  /**
   * 状态 1暂存 2提交
   */
  @TableField("status")
  @Column(columnDefinition="int comment '状态 1暂存 2提交'")
  private Integer              status;
  /**
   * 排序
   */
  @TableField("order_index")
  @Column(columnDefinition="int comment '排序'")
  private Integer              orderIndex;
  /**
   * json值
   */
  @TableField(value = "json_text")
  @Column(columnDefinition="longtext comment 'json值'")
  private String               jsonText;
}
