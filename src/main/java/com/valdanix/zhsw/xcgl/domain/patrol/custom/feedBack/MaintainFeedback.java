/*
 * Defines the columns shared by every maintenance feedback record: the task and task-object ids,
 * the business and job-object type, the job object and its parent facility, the maintenance unit,
 * the feedback category, the submit status and a date. As a mapped superclass it has no table of
 * its own, so each concrete subclass entity repeats these columns in its own table next to its
 * extra fields. Lombok generates the accessors, equality and constructors.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Equality and hash code also compare the fields inherited from AbstractBaseDeleteModel. The
 * generated all-args constructor takes only the fourteen fields declared here, in declaration
 * order.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@MappedSuperclass
public abstract class MaintainFeedback extends AbstractBaseDeleteModel {

    /**
     * The columnDefinition text is used verbatim when Hibernate generates the DDL, so each of
     * these id columns holds at most 50 characters.
     */
    @Column(columnDefinition = "varchar(50) comment '任务id'")
    private String taskRecordId;

    @Column(columnDefinition = "varchar(50) comment '任务对象记录表id'")
    private String taskObjectId;

    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;

    @Column(columnDefinition = "varchar(50) comment '作业对象类型id'")
    private String jobObjectTypeId;

    @Column(columnDefinition = "varchar(50) comment '作业对象类型编码'")
    private String jobObjectTypeCode;

    @Column(columnDefinition = "varchar(50) comment '作业对象类型名称'")
    private String jobObjectTypeName;

    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;

    @Column(columnDefinition = "varchar(50) comment '作业对象Name'")
    private String jobObjectName;

    @Column(columnDefinition = "varchar(50) comment '父级设施Id'")
    private String parentFacilityId;

    @Column(columnDefinition = "varchar(50) comment '父级设施名称'")
    private String parentFacilityName;

    @Column(columnDefinition = "varchar(50) comment '维护单位'")
    private String maintainUnitId;

    @Column(columnDefinition = "varchar(50) comment '养护作业类别'")
    private String feedbackType;

    @Column(columnDefinition = "varchar(50) comment '提交状态'")
    private String submitStatus;

    /**
     * LocalDate maps to a SQL date, so no time of day is stored.
     */
    @Column(columnDefinition = "date comment '日期'")
    private LocalDate date;

}
