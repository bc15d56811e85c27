/*
 * Defines the stored record of a single patrol object, mapped to one table both as a JPA entity,
 * whose column definitions and index can drive schema generation, and as a MyBatis-Plus table.
 * Lombok generates the accessors, and equality and hash code also take in the inherited fields.
 * The index puts deleted and tenantId ahead of fromId, so lookups that fix both of those columns
 * and then match a synchronized source id can use it.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.cloud.vfs.lite.data.handler.GeometryTypeHandler;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.locationtech.jts.geom.Geometry;

/**
 * @Description 巡检对象实体
 */

@Entity(name = PatrolJobObject.TABLE_NAME)
@org.hibernate.annotations.Table(appliesTo = PatrolJobObject.TABLE_NAME, comment = "巡检对象")
@TableName(value = PatrolJobObject.TABLE_NAME)
@javax.persistence.Table(
    name = PatrolJobObject.TABLE_NAME, indexes = {
    @Index(name = "idx_from_id", columnList = "deleted, tenantId, fromId")
})
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObject extends AbstractBaseDeleteModel {
    // Shared by all four table annotations so the JPA entity, the Hibernate table comment, the
    // MyBatis-Plus mapping and the index all name the same table.
    public static final String TABLE_NAME = "zhsw_patrol_job_object";

    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    // Stored as given; its column comment describes a prefix, a date and a four-digit serial,
    // which must fit in 50 characters.
    @Column(columnDefinition = "varchar(50) comment '编号 DXBH+年月日+4位流水号'")
    private String code;

    @Column(columnDefinition = "varchar(50) comment '作业小类id'")
    private String smallTypeId;


    @Column(columnDefinition = "varchar(50) comment '作业大类id'")
    private String bigTypeId;

    // Per the column comment 0 means disabled and 1 enabled; being an Integer it can also be null.
    @Column(columnDefinition = "int comment '启用状态 0禁用1启用'")
    private Integer state;

    // Per the column comment 1 means added here and 2 means synchronized; fromType, fromId,
    // typeFromId and fromCode describe the synchronized source.
    @Column(columnDefinition = "int comment '对象来源 1.新增 2.同步'")
    private Integer formSrc;

    @Column(columnDefinition = "int comment '同步类型  1.设施 2.设备'")
    private Integer fromType;

    @Column(columnDefinition = "varchar(50) comment '同步类型id'")
    private String fromId;

    @Column(columnDefinition = "varchar(50) comment '类型同步类型id'")
    private String typeFromId;

    /**
     * geometry 几何（任意几何对象）
     */
    @Column(columnDefinition = "geometry comment '地理信息'")
    @TableField(value = "loc", typeHandler = GeometryTypeHandler.class)
    private Geometry loc;

    @Column(columnDefinition = "varchar(500) comment '地址'")
    private String address;

    @Column(columnDefinition = "varchar(50) comment '行政区划Id'")
    private String divisionId;

    @Column(columnDefinition = "varchar(5000) comment '照片'")
    private String photos;

    @Column(columnDefinition = "int comment '道路类别'")
    private Integer roadType;

    @Column(columnDefinition = "varchar(50) comment '部件id'")
    private String componentId;

    @Column(columnDefinition = "datetime comment '最近一次完成时间'")
    private LocalDateTime lastCompleteTime;

    @Column(columnDefinition = "varchar(50) comment '二维码Id'")
    private String qcId;

    @Column(columnDefinition = "varchar(100) comment '备注'")
    private String remark;

    @Column(columnDefinition = "varchar(50) comment '责任单位Id'")
    private String unitId;

    @Column(columnDefinition = "varchar(50) comment '道路Id'")
    private String roadId;

    @Column(columnDefinition = "int comment '巡检次数'")
    private Integer patrolTimes;

    /**
     * 同步类型编码
     */
    @Column(columnDefinition = "varchar(50) comment '同步类型编码'")
    private String fromCode;

    // Without @Column, this field and the two below take the provider's default column name and
    // type instead of an explicit definition.
    private java.lang.String parentFacilityId;

    private String gridId;

    private String manageUnitId;
}
