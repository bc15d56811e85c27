/*
 * Maps one yearly maintenance plan row to a single table for both JPA/Hibernate and MyBatis-Plus,
 * and all three annotations take the name from TABLE_NAME. Lombok generates the accessors, and
 * equals/hashCode include the inherited base fields as well as these columns.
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
 * 年度养护计划
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Table(appliesTo = MaintainPlanYear.TABLE_NAME,comment = "年度养护计划")
@Entity(name = MaintainPlanYear.TABLE_NAME)
@TableName(MaintainPlanYear.TABLE_NAME)
public class MaintainPlanYear extends AbstractBaseDeleteModel {

    /**
     * The Hibernate table comment, the JPA entity name and the MyBatis-Plus table name all read
     * this constant, so changing it renames the table for both mappings at once.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_plan_year";

    /**
     * The year is stored as varchar text rather than a number or date, so any ordering or range
     * query on it compares strings.
     */
    @Column(columnDefinition = "varchar(50) comment '年度'")
    private String year;

    /**
     * No JPA relation ties these scope columns to a MaintainScope row, so keeping the id and name
     * consistent is up to whoever writes them.
     */
    @Column(columnDefinition = "varchar(50) comment '养护范围id'")
    private String scopeId;

    @Column(columnDefinition = "varchar(50) comment '养护范围名称'")
    private String scopeName;

    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitId;

    @Column(columnDefinition = "varchar(50) comment '管理单位'")
    private String manageUnitId;

    @Column(columnDefinition = "varchar(50) comment '业务类型'")
    private String businessTypeId;

    /**
     * The deadline is a date with no time, while submitTime records the time of day.
     */
    @Column(columnDefinition = "date comment '截止日期'")
    private LocalDate deadline;

    @Column(columnDefinition = "datetime comment '报送日期'")
    private LocalDateTime submitTime;

    @Column(columnDefinition = "varchar(50) comment '报送人id'")
    private String submitUserId;

    @Column(columnDefinition = "varchar(50) comment '报送人名称'")
    private String submitUserName;

    /**
     * The submitted content is held as a single longtext string, and no structure is declared for
     * it at this level.
     */
    @Column(columnDefinition = "longtext comment '报送内容'")
    private String files;

    @Column(columnDefinition = "varchar(500) comment '备注'")
    private String memo;

    @Column(columnDefinition = "varchar(50) comment '状态'")
    private String status;

    @Column(columnDefinition = "varchar(50) comment '审批状态'")
    private String approveStatus;

    /**
     * The database default of 0 applies only to inserts that leave this column out, and an
     * explicitly written null is not replaced by it.
     */
    @Column(columnDefinition = "bit default 0 comment '超时'")
    private Boolean overTime;

}
