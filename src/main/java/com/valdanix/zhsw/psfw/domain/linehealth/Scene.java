/*
 * Persistent scene record holding a scene code and a scene name, mapped to the zhsw_scene table
 * for both MyBatis-Plus and JPA, with Lombok supplying accessors, builder and constructors.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.persistence.Column;
import javax.persistence.Entity;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(Scene.TABLE_NAME)
@Entity(name = Scene.TABLE_NAME)
public class Scene extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_scene";

    /**
     * Neither column is declared not null, so a scene may lack a code or a name.
     */
    @TableField(value = "scene_code")
    @Column(columnDefinition = "varchar(50) comment '场景编码'")
    private String sceneCode;

    @TableField(value = "scene_name")
    @Column(columnDefinition = "varchar(50) comment '场景名称'")
    private String sceneName;

}
