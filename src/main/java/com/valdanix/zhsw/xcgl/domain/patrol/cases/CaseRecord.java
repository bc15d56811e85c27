/*
 * Maps one reported patrol case to a single table for two persistence layers: the JPA annotations
 * give the column types and comments used when Hibernate builds the schema, and MyBatis-Plus reads
 * the same table by name. Its fields follow a case from report (type, location, photos, patrol
 * user and time) through dispatch (distribute user and time) to handling (handlers, result,
 * photos, handover to law agencies, compensation, urging). Lombok generates the accessors, and
 * because equality calls the superclass, two records with equal fields here still differ if their
 * inherited base fields differ. The compensation column is decimal(10,2), so it holds at most 8
 * integer digits, as in 12345678.90.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.cases;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Table;
import org.locationtech.jts.geom.Geometry;

/**
 * 案件上报-实体
 */
@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
@Entity(name = "zhsw_case_record")
@Table(appliesTo = "zhsw_case_record", comment = "案件上报记录")
@TableName(value = "zhsw_case_record")
public class CaseRecord extends AbstractBaseDeleteModel {

    /**
     * The same literal also appears in the Entity, Table and TableName annotations, so renaming
     * the table means changing all four together. Because the field is static, neither JPA nor
     * MyBatis-Plus maps it as a column.
     */
    public static final String TABLE_NAME = "zhsw_case_record";

    /**
     * 巡检对象id
     */
    @Column(columnDefinition = "varchar(50) comment '巡检对象id'")
    private String jobObjectId;

    /**
     * 案件类型
     */
    @Column(columnDefinition = "varchar(50) comment '案件类型'")
    private String caseType;

    /**
     * 案件编号
     */
    @Column(columnDefinition = "varchar(50) comment '案件编号'")
    private String caseNo;

    /**
     * 案件状态
     */
    @Column(columnDefinition = "varchar(50) comment '案件状态'")
    private String caseStatus;

    /**
     * 桩号位置
     */
    @Column(columnDefinition = "varchar(200) comment '桩号位置'")
    private String pileNumberAddress;

    /**
     * 案件说明
     */
    @Column(columnDefinition = "varchar(300) comment '案件说明'")
    private String description;

    /**
     * 案件照片
     */
    @Column(columnDefinition = "text comment '案件照片'")
    private String photos;

    /**
     * 地址
     */
    @Column(columnDefinition = "varchar(200) comment '地址'")
    private String address;

    /**
     * 位置
     */
    @Column(columnDefinition = "geometry comment '位置'")
    private Geometry location;

    /**
     * 处理结果
     */
    @Column(columnDefinition = "varchar(300) comment '处理结果'")
    private String handleResult;

    /**
     * 处理照片
     */
    @Column(columnDefinition = "text comment '处理照片'")
    private String handlePhotos;

    /**
     * 是否移交执法部门
     */
    @Column(columnDefinition = "bit comment '是否移交执法部门'")
    private Boolean transToLawAgencies;

    /**
     * 赔偿收费金额
     */
    @Column(columnDefinition = "decimal(10,2) comment '赔偿收费金额'")
    private BigDecimal compensationFeeAmount;

    /**
     * 巡查时间
     */
    @Column(columnDefinition = "datetime comment '巡查时间'")
    private LocalDateTime patrolTime;

    /**
     * 巡查人员
     */
    @Column(columnDefinition = "varchar(50) comment '巡查人员'")
    private String patrolUserId;

    /**
     * 派发人员
     */
    @Column(columnDefinition = "varchar(50) comment '派发人员'")
    private String distributeUserId;

    /**
     * 派发时间
     */
    @Column(columnDefinition = "datetime comment '派发时间'")
    private LocalDateTime distributeTime;

    /**
     * 处理人员
     */
    @Column(columnDefinition = "varchar(500) comment '处理人员'")
    private String handleUserIds;

    /**
     * 是否催办
     */
    @Column(columnDefinition = "bit comment '是否催办'")
    private Boolean whetherUrge;

}
