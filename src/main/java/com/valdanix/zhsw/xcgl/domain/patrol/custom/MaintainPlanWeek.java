/*
 * Holds one weekly maintenance plan: its week label, scope, maintaining and managing units,
 * business type, deadline, submission details and status flags. It is stored under TABLE_NAME
 * through both JPA/Hibernate and MyBatis-Plus. Lombok generates the accessors, and equality
 * includes the fields inherited from AbstractBaseDeleteModel. Status and approval status are free
 * strings, so nothing here limits which values they can take.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 周养护计划
 */
@Entity(name = MaintainPlanWeek.TABLE_NAME)
@Table(appliesTo = MaintainPlanWeek.TABLE_NAME, comment = "周养护计划")
@TableName(MaintainPlanWeek.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainPlanWeek extends AbstractBaseDeleteModel {

    /**
     * One constant sets the entity name, the target of the Hibernate table comment and the
     * MyBatis-Plus table name.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_plan_week";

    @Column(columnDefinition = "varchar(50) comment '周期'")
    private String week;

    @Column(columnDefinition = "varchar(50) comment '养护范围id'")
    private String scopeId;

    /**
     * The scope name is a stored copy kept next to scopeId, and nothing in this class keeps the
     * two in step.
     */
    @Column(columnDefinition = "varchar(50) comment '养护范围名称'")
    private String scopeName;

    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitId;

    @Column(columnDefinition = "varchar(50) comment '管理单位'")
    private String manageUnitId;

    @Column(columnDefinition = "varchar(50) comment '业务类型'")
    private String businessTypeId;

    /**
     * The deadline is a date with no time of day, while submitTime carries one, so comparing the
     * two needs a conversion.
     */
    @Column(columnDefinition = "date comment '截止日期'")
    private LocalDate deadline;

    @Column(columnDefinition = "datetime comment '报送日期'")
    private LocalDateTime submitTime;

    @Column(columnDefinition = "varchar(50) comment '报送人id'")
    private String submitUserId;

    @Column(columnDefinition = "varchar(50) comment '报送人名称'")
    private String submitUserName;

    @Column(columnDefinition = "varchar(50) comment '状态'")
    private String status;

    @Column(columnDefinition = "varchar(50) comment '审批状态'")
    private String approveStatus;

    /**
     * This is a boxed Boolean, so the column default of 0 applies at the database, while a newly
     * built object holds null until it is set.
     */
    @Column(columnDefinition = "bit default 0 comment '超时'")
    private Boolean overTime;

}
