/*
 * Holds one level configuration header, identified by code and name and scoped by scene and
 * business type, while its individual level rules live in LevelConfigItem rows that carry a config
 * id in levelConfigId. Lombok supplies accessors, builder and constructors for both the JPA and
 * MyBatis-Plus mapping.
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

/**
 * <p>Description: [等级配置表]</p>
 *
 */
@Data
@TableName(LevelConfig.TABLE_NAME)
@Entity(name = LevelConfig.TABLE_NAME)
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LevelConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_level_config";

    @TableField(value = "code")
    @Column(columnDefinition = "varchar(50) comment '编码'")
    private String code;

    @TableField(value = "name")
    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    /**
     * Mapped to bit(1) and not declared not null, so the boxed Boolean can come back null as well
     * as true or false.
     */
    @TableField(value = "enable")
    @Column(columnDefinition = "bit(1) comment '是否启用'")
    private Boolean enable;

    /**
     * Scene id and business type code are plain varchar(50) strings, with no foreign key or join
     * declared here.
     */
    @TableField(value = "scene_id")
    @Column(columnDefinition = "varchar(50) comment '场景id'")
    private String sceneId;

    @TableField(value = "business_type_code")
    @Column(columnDefinition = "varchar(50) comment '业务类型编码'")
    private String businessTypeCode;
}
