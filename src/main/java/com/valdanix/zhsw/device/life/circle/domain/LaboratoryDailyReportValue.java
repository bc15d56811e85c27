/*
 * Entity for one value in a laboratory daily report: the report it belongs to, the indicator with
 * its category and subcategory, the value itself, and two integer position fields.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 化验日报值
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "LifeCircleLaboratoryDailyReportValue")
@Table(name = LaboratoryDailyReportValue.TABLE_NAME)
@TableName(LaboratoryDailyReportValue.TABLE_NAME)
public class LaboratoryDailyReportValue extends AbstractBaseDeleteModel {
    /**
     * The JPA entity name is set separately to LifeCircleLaboratoryDailyReportValue, so JPQL uses
     * that name, while this constant still names the table for both mappings.
     */
    public static final String TABLE_NAME = "zhsw_laboratory_daily_report_value";

    @TableField("report_id")
    @Column(columnDefinition = "varchar(255)")
    private String reportId;

    @TableField("indicator")
    @Column(columnDefinition = "varchar(255)")
    private String indicator;

    @TableField("category")
    @Column(columnDefinition = "varchar(255)")
    private String category;

    @TableField("subcategory")
    @Column(columnDefinition = "varchar(255)")
    private String subcategory;

    /**
     * The value is stored as text, so non-numeric results fit and readers must parse numbers
     * themselves.
     */
    @TableField("report_value")
    @Column(columnDefinition = "varchar(255)")
    private String reportValue;

    @TableField("line")
    @Column(columnDefinition = "int")
    private Integer line;

    /**
     * Maps to row_value. Together with line, it gives each value two integers.
     */
    @TableField("row_value")
    @Column(columnDefinition = "int")
    private Integer rowValue;
}
