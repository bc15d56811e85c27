/*
 * Maps one patrol-task-object row of the table zhsw_patrol_task_object, for both JPA/Hibernate
 * schema generation and MyBatis-Plus. Lombok generates the accessors, toString, and
 * equals/hashCode that include superclass state. Each row pairs a task record id with a job object
 * id, and getBusinessId joins the two into one key.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.task;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The first index leads with taskRecordId and jobObjectId and ends with a deleted column that is
 * not declared here. The second index serves lookups by object, small type and completion time.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Entity(name = PatrolTaskObject.TABLE_NAME)
@org.hibernate.annotations.Table(appliesTo = PatrolTaskObject.TABLE_NAME, comment = "巡检任务对象")
@TableName(PatrolTaskObject.TABLE_NAME)
@Table(name = PatrolTaskObject.TABLE_NAME,
        indexes = {
                @Index(name = "idx_task_record_id_job_object_id", columnList = "taskRecordId, jobObjectId, deleted"),
                @Index(name = "idx_job_object_id_small_type_over_time", columnList = "jobObjectId, jobObjectSmallType, overTime")
        })
public class PatrolTaskObject extends AbstractBaseDeleteModel {

    // All four table annotations read this one constant, so JPA and MyBatis-Plus always point at
    // the same table; changing it renames the table for both.
    public static final String TABLE_NAME = "zhsw_patrol_task_object";

    @Column(columnDefinition = "varchar(50) comment '任务id'")
    private String taskRecordId;
    /**
     * 作业对象id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;
    @Column(columnDefinition = "longtext comment '表单json'")
    private String formJson;
    @Column(columnDefinition = "longtext comment '数据json'")
    private String dataJson;
    // The column definition records 0 as not finished, 1 as finished and 2 as in progress. A plain
    // Integer accepts any other value, and null.
    @Column(columnDefinition = "int comment '是否完成 0未完成 1完成 2进行中'")
    private Integer isOver;
    @Column(columnDefinition = "datetime comment '完成时间'")
    private LocalDateTime overTime;
    /**
     * 片区id
     */
    @Column(columnDefinition = "varchar(50) comment '片区id'")
    private String districtId;
    /**
     * 巡查人id
     */
    @Column(columnDefinition = "varchar(50) comment '巡查人id'")
    private String userId;
    @Column(columnDefinition = "varchar(50) comment '表单id'")
    private String customId;
    @Column(columnDefinition = "varchar(255) comment '表单名称'")
    private String customName;
    @Column(columnDefinition = "varchar(50) comment '作业对象小类'")
    private String jobObjectSmallType;
    @Deprecated
    @Column(columnDefinition = "varchar(50) comment '工单id'")
    private String workOrderId;
    // The default of 0 applies only to database inserts that omit the column. A new Java object
    // holds null until it is set.
    @Column(columnDefinition = "bit default 0 comment '是否提交过表单'")
    private Boolean submitted;
    /**
     * 覆盖率达标值
     */
    @Column(columnDefinition = "decimal(10,3) comment '覆盖率达标值'")
    private BigDecimal coverComplianceValue;
    /**
     * 覆盖率
     */
    @Column(columnDefinition = "decimal(10,3) comment '覆盖率'")
    private BigDecimal coverRate;
    /**
     * 偏离范围
     */
    @Column(columnDefinition = "double comment '偏离范围'")
    private Double deviationDistance;
    @Column(columnDefinition = "longtext comment '巡检项配置ids'")
    private String configIds;
    /**
     * 作业对象集id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象集id'")
    private String jobObjectSetId;

    @Column(columnDefinition = "longtext comment '有效点位序列'")
    private String validSeq;

    @Column(columnDefinition = "longtext comment '对象有效点位序列'")
    private String objectValidSeq;

    // The column definition gives this as the object's actual length multiplied by the number of
    // patrols.
    @Column(columnDefinition = "double comment '对象长度=对象实际长度*巡检次数'")
    private Double objectLength;

    @Column(columnDefinition = "double comment '有效对象长度'")
    private Double validObjectLength;

    @Column(columnDefinition = "varchar(50) comment '父级作业对象小类'")
    private String parentJobObjectSmallType;

    @Column(columnDefinition = "varchar(50) comment '标识ID-区分相同的父级作业对象小类'")
    private String identifyId;

    // The column definition records 0 as ending the task, 1 as submitting feedback and 2 as saving
    // feedback.
    @Column(columnDefinition = "int comment '是否暂存,0-结束任务、1-提交反馈、2-保存反馈'")
    private Integer isStag;

    @Column(columnDefinition = "varchar(50) comment '父级作业对象id'")
    private String parentJobObjectId;

    // The codes are 1 for continuous work, 2 for single check-in and 3 for start check-in.
    @Column(columnDefinition = "int comment '作业模式 枚举类 1.持续作业模式 2.单次打卡模式 3.起始打卡模式'")
    private Integer jobModel;

    /**
     * 打卡方法 1.定位 2.扫码 3.无
     */
    @Column(columnDefinition = "varchar(10) comment '打卡方法 1.定位 2.扫码 3.无'")
    private String method;

    /**
     * 业务id,任务id-作业对象id
     */
    public String getBusinessId() {
        // This joins the two ids with a hyphen, so task "t1" and object "o9" give "t1-o9". A null
        // id becomes the text "null".
        return  this.getTaskRecordId() + "-" + this.getJobObjectId();
    }
}
