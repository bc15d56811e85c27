/*
 * Describes a certificate requirement: a group or project type, a department id, a water company
 * id, a certificate category and the number required, mapped for both MyBatis-Plus and JPA. Lombok
 * generates the accessors, and equality also compares the fields inherited from the superclass.
 * Because certificateType and number use FieldStrategy.IGNORED, a MyBatis-Plus update by entity
 * writes them even when they are null, which clears the stored values.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Mapped by both MyBatis-Plus and JPA; table and entity names must stay equal to TABLE_NAME, or
 * the two mappings point at different tables.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_certificate_management")
@Entity(name = "zhsw_certificate_management")
@ToString
public class CertificateManagement extends AbstractBaseDeleteModel{

    /**
     * This is a compile-time constant, so it is copied into every class that reads it; after a
     * rename, those classes must be recompiled.
     */
    public static final String TABLE_NAME = "zhsw_certificate_management";

    /**
     * 类型 集团/项目
     */
    @TableField("type")
    @Column(columnDefinition = "varchar(50) comment '集团/项目'")
    private String type;

    /**
     * 部门id
     */
    @TableField("management_id")
    @Column(columnDefinition = "varchar(50) comment '部门id'")
    private String managementId;

    /**
     * 水司id
     */
    @TableField("water_company_id")
    @Column(columnDefinition = "varchar(50) comment '水司id'")
    private String waterCompanyId;

    /**
     * 证书类别
     */
    @TableField(value = "certificate_type", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "int comment '证书类别'")
    private Integer certificateType;

    /**
     * 要求数量
     */
    @TableField(value = "number", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "int comment '要求数量'")
    private Integer number;
}
