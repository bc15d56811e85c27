/*
 * Links a category to a bound object within a scene, one row per binding, in a table named the
 * same for JPA and MyBatis-Plus, with Lombok generating accessors, builder and constructors.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@TableName(CategoryBindObject.TABLE_NAME)
@Entity(name = CategoryBindObject.TABLE_NAME)
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CategoryBindObject extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_category_bind_object";

    /**
     * Ids are stored as varchar(50) strings, so longer values do not fit, and none of this class's
     * columns is declared not null.
     */
    @TableField(value = "category_id")
    @Column(columnDefinition = "varchar(50) comment '模型id'")
    private String categoryId;

    @TableField(value = "scene_id")
    @Column(columnDefinition = "varchar(50) comment '场景Id'")
    private String sceneId;
    /**
     * 1设施 2设备
     */
    @TableField(value = "object_type")
    @Column(columnDefinition = "int(11) comment '绑定对象类型 1设施 2设备'")
    private Integer objectType;

    /**
     * Holds the id of either a facility or a device, and objectType says which of the two it is.
     */
    @TableField(value = "object_id")
    @Column(columnDefinition = "varchar(50) comment '设备或设施名称'")
    private String objectId;
}
