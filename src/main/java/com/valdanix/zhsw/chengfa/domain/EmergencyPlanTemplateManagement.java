/*
 * Entity for zhsw_emergency_plan_template_management: each row holds a template name and its file
 * ids, on top of the inherited base columns.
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
 * TABLE_NAME serves as both the JPA entity name and the MyBatis-Plus table name; Lombok equality
 * includes superclass fields.
 */
@Data
@Entity(name = EmergencyPlanTemplateManagement.TABLE_NAME)
@TableName(EmergencyPlanTemplateManagement.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class EmergencyPlanTemplateManagement extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_emergency_plan_template_management";
    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;
    /**
     * All file ids share one varchar(255) column.
     */
    @TableField("file_ids")
    @Column(columnDefinition = "varchar(255)")
    private String fileIds;
//FIELDS
}
