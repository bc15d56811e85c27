/*
 * Maps one limited-space work record to a database table for both JPA/Hibernate and MyBatis-Plus,
 * which share the table name constant. It holds plain values only: task, business type,
 * maintenance and management unit, work object and operator, each stored as an id alongside its
 * name, plus an attachment text field and start, end and operation times. Common base fields come
 * from the inherited base model.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 * Lombok generates the accessors and toString, and callSuper = true makes equals and hashCode
 * include the inherited fields as well as those declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainLimitedSpaceWork.TABLE_NAME)
@Table(appliesTo = MaintainLimitedSpaceWork.TABLE_NAME, comment = "有限空间作业")
@TableName(MaintainLimitedSpaceWork.TABLE_NAME)
public class MaintainLimitedSpaceWork extends AbstractBaseDeleteModel {
    /**
     * The JPA entity name, the Hibernate table comment target and the MyBatis-Plus table all read
     * this compile-time constant, so changing it moves every mapping to the new table together.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_limited_space_work";
    /**
     * The raw column definition is varchar(50), so generated schema holds task ids of at most 50
     * characters.
     */
    @Column(columnDefinition = "varchar(50) comment '任务Id'")
    private String planId;
    /**
     * 任务类型
     */
    @Column(columnDefinition = "varchar(50) comment '任务类型'")
    private String planType;

    /**
     * 业务类型ID
     */
    @Column(columnDefinition = "varchar(50) comment '业务类型'")
    private String businessTypeId;

    /**
     * 业务类型名称
     */
    @Column(columnDefinition = "varchar(50) comment '业务类型'")
    private String businessTypeName;

    /**
     * 养护单位ID
     */
    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitId;
    /**
     * 养护单位名称
     */
    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitName;

    /**
     * 管理单位ID
     */
    @Column(columnDefinition = "varchar(50) comment '管理单位'")
    private String manageUnitId;
    /**
     * 管理单位名称
     */
    @Column(columnDefinition = "varchar(50) comment '管理单位'")
    private String manageUnitName;

    /**
     * 作业对象ID
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;

    /**
     * 作业对象名称
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象'")
    private String jobObjectName;

    /**
     * 附件
     */
    @Column(columnDefinition = "longtext comment '附件'")
    private String files;

    /**
     * 作业开始时间
     */
    @Column(columnDefinition = "datetime comment '作业时间-起'")
    private LocalDateTime startTime;

    /**
     * 作业结束时间
     */
    @Column(columnDefinition = "datetime comment '作业时间-止'")
    private LocalDateTime endTime;

    /**
     * 操作时间
     */
    @Column(columnDefinition = "dateTime comment '操作时间'")
    private LocalDateTime operationTime;

    /**
     * 操作人id
     */
    @Column(columnDefinition = "varchar(50) comment '操作人id'")
    private String operatorId;

    /**
     * 操作人名称
     */
    @Column(columnDefinition = "varchar(50) comment '操作人名称'")
    private String operatorName;
}
