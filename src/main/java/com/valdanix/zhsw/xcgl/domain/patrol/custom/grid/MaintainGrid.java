/*
 * Describes a maintenance area record with a name, a type id and type name, the assigned staff and
 * vehicles, a count for each, and a sort position. The ids and names are stored as plain text
 * columns next to separate integer counts, and nothing in this class derives staffNum or carNum
 * from the text, so whoever writes these fields keeps them in step.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.grid;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * @Description 区域资源管理
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainGrid.TABLE_NAME)
@Table(appliesTo = MaintainGrid.TABLE_NAME, comment = "区域资源管理")
@TableName(value = MaintainGrid.TABLE_NAME)
public class MaintainGrid extends AbstractBaseModel {
    /**
     * The JPA entity name, the Hibernate table comment target and the MyBatis-Plus table all read
     * this single value.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_grid";

    /**
     * 名称
     */
    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    /**
     * 类型id
     */
    @Column(columnDefinition = "varchar(50) comment '类型id'")
    private String gridTypeId;

    /**
     * 类型name
     */
    @Column(columnDefinition = "varchar(50) comment '类型name'")
    private String gridTypeName;

    /**
     * 人员Ids
     */
    @Column(columnDefinition = "longtext comment '人员Ids'")
    private String staffIds;

    /**
     * 人员names
     */
    @Column(columnDefinition = "longtext comment '人员names'")
    private String staffNames;

    /**
     * 人员数量
     */
    @Column(columnDefinition = "int comment '人员数量'")
    private Integer staffNum;

    /**
     * 车辆Ids
     */
    @Column(columnDefinition = "longtext comment '车辆Ids'")
    private String carIds;

    /**
     * 车辆names
     */
    @Column(columnDefinition = "longtext comment '车辆names'")
    private String carCodes;

    /**
     * 车辆数量
     */
    @Column(columnDefinition = "int comment '车辆数量'")
    private Integer carNum;

    /**
     * 排序号
     */
    @Column(columnDefinition = "int comment '排序号'")
    private Integer orderIndex;
}
