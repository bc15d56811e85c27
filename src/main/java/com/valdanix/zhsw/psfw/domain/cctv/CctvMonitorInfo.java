/*
 * Defines the persisted record of one monitoring report's basic information: the road reference,
 * the units involved, the project, the pipe details and the report's name and code. It is mapped
 * to one table twice, by MyBatis-Plus through @TableName and @TableField and by JPA through
 * @Entity and @Column, whose columnDefinition strings give the column types and lengths. Lombok
 * generates the accessors, a builder and both constructors. Equality ignores fields inherited from
 * AbstractBaseDeleteModel. Pipe diameter and length are kept as varchar text, not numbers, while
 * the segment count is an int. Jackson reads and writes monitorTime as a date such as 2024-03-05,
 * with no time part.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 监测基础信息
 */
@EqualsAndHashCode(callSuper = false)
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName(value = CctvMonitorInfo.TABLE_NAME)
@Entity(name = CctvMonitorInfo.TABLE_NAME)
public class CctvMonitorInfo extends AbstractBaseDeleteModel {

    /**
     * The MyBatis-Plus table name and the JPA entity name both read this one constant, so renaming
     * the table here moves both mappings together. Annotation attributes need compile-time
     * constants, so it must stay static final with a literal value.
     */
    public  static  final String TABLE_NAME = "zhsw_cctv_monitor_info";

    /**路id*/
    @TableField(value = "road_id")
    @Column(columnDefinition = "varchar(50) comment '路id'")
    private String roadId;

    /**监测单位*/
    @TableField(value = "monitor_unit")
    @Column(columnDefinition = "varchar(25) comment '监测单位'")
    private String monitorUnit;

    /**监测时间*/
    @TableField(value = "monitor_time")
    @JsonFormat(pattern="yyyy-MM-dd")
    @Column(columnDefinition = "date comment '监测时间'")
    private LocalDate monitorTime;


    /**项目名称*/
    @TableField(value = "project_name")
    @Column(columnDefinition = "varchar(40) comment '项目名称'")
    private String projectName;

    /**建造单位*/
    @TableField(value = "build_unit")
    @Column(columnDefinition = "varchar(25) comment '建造单位'")
    private String buildUnit;

    /**设计单位*/
    @TableField(value = "design_unit")
    @Column(columnDefinition = "varchar(25) comment '设计单位'")
    private String designUnit;

    /**监理单位*/
    @TableField(value = "con_control_unit")
    @Column(columnDefinition = "varchar(25) comment '监理单位'")
    private String conControlUnit;

    /**委托单位*/
    @TableField(value = "client_unit")
    @Column(columnDefinition = "varchar(25) comment '委托单位'")
    private String clientUnit;

    /**施工单位*/
    @TableField(value = "construction_unit")
    @Column(columnDefinition = "varchar(25) comment '施工单位'")
    private String constructionUnit;

    /**管材*/
    @TableField(value = "texture")
    @Column(columnDefinition = "varchar(10) comment '管材'")
    private String texture;

    /**管径*/
    @TableField(value = "ds")
    @Column(columnDefinition = "varchar(10) comment '管径'")
    private String ds;

    /**管道段数*/
    @TableField(value = "pipe_count")
    @Column(columnDefinition = "int comment '管道段数'")
    private Integer pipeCount;

    /**管长*/
    @TableField(value = "length")
    @Column(columnDefinition = "varchar(10) comment '管长'")
    private String length;

    /**监测目的*/
    @TableField(value = "monitor_goal")
    @Column(columnDefinition = "varchar(10) comment '监测目的'")
    private String monitorGoal;

    /**报告名称*/
    @TableField(value = "report_name")
    @Column(columnDefinition = "varchar(50) comment '报告名称'")
    private String reportName;

    /**报告编号*/
    @TableField(value = "code")
    @Column(columnDefinition = "varchar(50) comment '报告编号'")
    private String code;

}
