/*
 * Entity for display configuration entries grouped by typeCode, each with a code, a name and an
 * orderIndex for ordering. TABLE_NAME is both the MyBatis-Plus table name and the JPA entity name,
 * so both map to one table, and the column definitions carry the DDL comments.
 */
package com.valdanix.zhsw.psfw.domain.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统展示配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(SystemShowConfig.TABLE_NAME)
@Entity(name = SystemShowConfig.TABLE_NAME)
public class SystemShowConfig extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_system_show_config";

    @Column(columnDefinition = "varchar(255) comment '配置类型编码'")
    private String typeCode;

    @Column(columnDefinition = "varchar(255) comment '编码'")
    private String code;

    @Column(columnDefinition = "varchar(255) comment '名称'")
    private String name;

    @Column(columnDefinition = "int comment '排序'")
    private Integer orderIndex;
}
