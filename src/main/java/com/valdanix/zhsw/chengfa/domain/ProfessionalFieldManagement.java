/*
 * Entity for zhsw_professional_field_management, holding a name and a remark per row besides the
 * inherited base columns.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TABLE_NAME doubles as the JPA entity name and the MyBatis-Plus table; Lombok equality includes
 * superclass fields.
 */
@Data
@Entity(name = ProfessionalFieldManagement.TABLE_NAME)
@TableName(ProfessionalFieldManagement.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class ProfessionalFieldManagement extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_professional_field_management";
    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;

    /**
     * Free-text remark of at most 255 characters.
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(255)")
    private String remark;
//FIELDS
}
