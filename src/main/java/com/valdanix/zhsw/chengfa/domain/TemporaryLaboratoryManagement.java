/*
 * Maps one temporary laboratory test record to a database row, serving both MyBatis-Plus and JPA
 * from the same class. It ties a sample to a water company and water works by plain string ids,
 * and records where, when and by whom the sample was taken, plus its result and report text.
 * Lombok generates the accessors, and equality and hash codes also cover the inherited base-model
 * fields.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 临时化验管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(TemporaryLaboratoryManagement.TABLE_NAME)
@Entity(name = TemporaryLaboratoryManagement.TABLE_NAME)
public class TemporaryLaboratoryManagement extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_temporary_laboratory_management";

    /**
     * 水司id
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 水厂id
     */
    @TableField("water_work_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterWorkId;


    /**
     * 系统类型编码
     */
    @TableField("system_type_code")
    @Column(columnDefinition = "varchar(50) comment '系统类型编码'")
    private String systemTypeCode;

    /**
     * 取样位置
     */
    @TableField("simple_location")
    @Column(columnDefinition = "varchar(500) comment '取样位置'")
    private String simpleLocation;

    /**
     * 样品编号
     */
    @TableField("simple_code")
    @Column(columnDefinition = "varchar(50) comment '样品编号'")
    private String simpleCode;

    /**
     * 取样时间
     */
    @TableField("simple_time")
    @Column(columnDefinition = "datetime comment '取样时间'")
    private LocalDateTime simpleTime;

    /**
     * 样品取样人员
     */
    @TableField("simple_user_id")
    @Column(columnDefinition = "varchar(50) comment '样品取样人员'")
    private String simpleUserId;

    /**
     * 检查结果
     */
    @TableField("check_result")
    @Column(columnDefinition = "varchar(500) comment '检查结果'")
    private String checkResult;

    /**
     * 检查报告
     */
    @TableField("check_reports")
    @Column(columnDefinition = "varchar(500) comment '检查报告'")
    private String checkReports;


}
