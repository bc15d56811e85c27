/*
 * Maps one maintenance work record to a single table for both JPA/Hibernate and MyBatis-Plus, with
 * each column's SQL type and comment spelled out for schema generation. Lombok generates
 * accessors, and equals/hashCode also compare the superclass's fields. Related things are kept as
 * id and name pairs, alongside day details, free-text reports and operator info.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 *  日常巡查  作业
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainInspectionWork.TABLE_NAME)
@Table(appliesTo = MaintainInspectionWork.TABLE_NAME, comment = "养护作业")
@TableName(MaintainInspectionWork.TABLE_NAME)
public class MaintainInspectionWork extends AbstractBaseDeleteModel {

    /**
     * All three class annotations read this constant, so changing it renames the table for both
     * frameworks at once.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_inspection_work";

    /**
     * columnDefinition is used verbatim as DDL, so varchar(50) limits the stored value in a
     * generated schema.
     */
    @Column(columnDefinition = "varchar(50) comment '任务名称'")
    private String taskName;

    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;

    /**
     * The name sits beside its id with no link between them enforced here.
     */
    @Column(columnDefinition = "varchar(50) comment '业务类型d'")
    private String businessTypeName;

    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitId;

    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitName;

    @Column(columnDefinition = "date comment '日期'")
    private LocalDate date;

    @Column(columnDefinition = "varchar(50) comment '天气'")
    private String weather;

    /**
     * Kept separately from date; nothing in this class derives one from the other.
     */
    @Column(columnDefinition = "varchar(50) comment '星期'")
    private String week;

    @Column(columnDefinition = "int comment '作业人数'")
    private Integer workerNum;

    @Column(columnDefinition = "longtext comment '日常施工'")
    private String dailyWork;

    @Column(columnDefinition = "longtext comment '安全检查'")
    private String securityCheck;

    @Column(columnDefinition = "longtext comment '巡路检查'")
    private String patrolCheck;

    @Column(columnDefinition = "longtext comment '重要纪事'")
    private String importantRecord;

    /**
     * decimal(10,2) allows 8 integer digits and 2 decimals, so the largest value is 99999999.99.
     */
    @Column(columnDefinition = "decimal(10,2) comment '路段长'")
    private BigDecimal roadLength;

    /**
     * Stored as one text value; any list format is left to callers.
     */
    @Column(columnDefinition = "longtext comment '巡路人'")
    private String patrolWorkerNames;

    @Column(columnDefinition = "longtext comment '照片'")
    private String photos;

    @Column(columnDefinition = "varchar(50) comment '提交状态'")
    private String submitStatus;

    @Column(columnDefinition = "varchar(50) comment '操作人Id'")
    private String operatorId;

    @Column(columnDefinition = "varchar(50) comment '操作人Name'")
    private String operatorName;

    /**
     * LocalDateTime maps to a datetime column without a time zone.
     */
    @Column(columnDefinition = "datetime comment '时间'")
    private LocalDateTime operationTime;
}
