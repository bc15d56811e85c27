/*
 * Maps one value of the laboratory daily report to zhsw_laboratory_daily_report_value for both
 * MyBatis-Plus and JPA. Each @Column columnDefinition sets the column's type and its database
 * comment. Each row links to a report through reportId, names an indicator with its category and
 * subcategory, keeps the value as text, and places it in the grid through line and rowValue.
 * Lombok @Data supplies the accessors, and callSuper equality also compares the fields inherited
 * from AbstractBaseDeleteModel.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 化验室日报表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_laboratory_daily_report_value")
@Entity(name = "ChengfaLaboratoryDailyReportValue")
@Table(name = "zhsw_laboratory_daily_report_value")
public class LaboratoryDailyReportValue extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_laboratory_daily_report_value";

    /**
     * 报告id
     */
    @TableField(value = "report_id")
    @Column(columnDefinition="varchar(50) comment '报告id'")
    private String reportId;

    /**
     * 指标
     */
    @TableField(value = "indicator")
    @Column(columnDefinition="varchar(50) comment '指标'")
    private String indicator;

    /**
     * 大类
     */
    @TableField(value = "category")
    @Column(columnDefinition="varchar(50) comment '大类'")
    private String category;

    /**
     * 小类
     */
    @TableField(value = "subcategory")
    @Column(columnDefinition="varchar(50) comment '小类'")
    private String subcategory;

    /**
     * 报表数据
     */
    @TableField(value = "report_value")
    @Column(columnDefinition="varchar(50) comment '报表数据'")
    private String reportValue;

    /**
     * 行
     */
    @TableField(value = "line")
    @Column(columnDefinition="int comment '行'")
    private Integer line;

    /**
     * 列
     */
    @TableField(value = "row_value")
    @Column(columnDefinition="int comment '列'")
    private Integer rowValue;
}
