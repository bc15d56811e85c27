/*
 * Entity for configured GIS query conditions: each row holds a code, a name, a description, an
 * operator and a parameter, with sort giving their order. Every field except sort is a
 * varchar(255) string, so operator and parameter are stored and read back as text. TABLE_NAME
 * names both the MyBatis-Plus table and the JPA entity.
 */
package com.valdanix.zhsw.psfw.domain.linehealth;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * GIS查询配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(GisQueryConfig.TABLE_NAME)
@Entity(name = GisQueryConfig.TABLE_NAME)
public class GisQueryConfig extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_gis_query_config";

    @Column(columnDefinition = "varchar(255) comment '编码'")
    private String code;

    @Column(columnDefinition = "varchar(255) comment '名称'")
    private String name;

    @Column(columnDefinition = "varchar(255) comment '描述'")
    private String des;

    @Column(columnDefinition = "varchar(255) comment '运算符'")
    private String operation;

    @Column(columnDefinition = "varchar(255) comment '参数'")
    private String param;

    @Column(columnDefinition = "int comment '排序'")
    private Integer sort;
}
