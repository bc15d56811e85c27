/*
 * Persists one weekly report row for a water company, placed in time by its year and its natural
 * week within that year. A status marks it as a draft or as submitted, and an order index sorts
 * the rows. The same TABLE_NAME feeds both the MyBatis-Plus and the JPA mapping, so both always
 * name one table.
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
 * 周报
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(Report.TABLE_NAME)
@Entity(name = Report.TABLE_NAME)
public class Report extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_report";

    @TableField(value = "water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    @TableField(value = "water_company_name")
    @Column(columnDefinition = "varchar(50) comment '水司name'")
    private String waterCompanyName;

    @TableField(value = "name")
    @Column(columnDefinition = "varchar(50) comment '报表名称'")
    private String name;

    @TableField(value = "statistical_period")
    @Column(columnDefinition = "varchar(200) comment '统计周期'")
    private String statisticalPeriod;

    /**
     * This week number is read together with year. statisticalPeriod holds the period as free text
     * of up to 200 characters.
     */
    @TableField(value = "nature_week")
    @Column(columnDefinition = "int comment '当年自然周期'")
    private Integer natureWeek;

    @TableField(value = "year")
    @Column(columnDefinition = "int comment '当年'")
    private Integer year;

    /**
     * Kept as text, and the column comment points to WeeklyReportEnum for the allowed values.
     */
    @TableField(value = "type")
    @Column(columnDefinition = "varchar(50) comment '种类 WeeklyReportEnum'")
    private String type;

    @TableField(value = "report_fill_in_record_id")
    @Column(columnDefinition = "varchar(100) comment '产品报表id'")
    private String reportFillInRecordId;

    /**
     * Status 1 is a temporary save and 2 is a submission.
     */
    @TableField(value = "status")
    @Column(columnDefinition = "int comment '状态 1暂存 2提交'")
    private Integer status;

    @TableField(value = "order_index")
    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;
}
