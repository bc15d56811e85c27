/*
 * Stores one link row per binding between an area record, referenced by its id in gridId, and some
 * object given by its id and a type label.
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
@Entity(name = MaintainGridBind.TABLE_NAME)
@Table(appliesTo = MaintainGridBind.TABLE_NAME, comment = "区域资源管理")
@TableName(value = MaintainGridBind.TABLE_NAME)
public class MaintainGridBind extends AbstractBaseModel {
    /**
     * This constant is shared by all three table annotations, so the mappings cannot drift apart.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_grid_bind";

    /**
     * 网格id
     */
    @Column(columnDefinition = "varchar(50) comment '网格id'")
    private String gridId;

    /**
     * 对象id
     */
    @Column(columnDefinition = "varchar(50) comment '对象id'")
    private String objectId;

    /**
     * 对象类型
     */
    @Column(columnDefinition = "varchar(50) comment '对象类型'")
    private String objectType;
}
