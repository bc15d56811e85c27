/*
 * Entity for zhsw_safety_management_system: a named document with file ids, an integer type and a
 * stored typeName text kept beside that type.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Entity(name = SafetyManagementSystem.TABLE_NAME)
@TableName(SafetyManagementSystem.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class SafetyManagementSystem extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_safety_management_system";
    /**
     * typeName is its own column, so changing type does not change typeName unless both are set.
     */
    @TableField("type")
    @Column(columnDefinition = "int")
    private Integer type;

    /**
     * All file ids share one varchar(255) column.
     */
    @TableField("file_ids")
    @Column(columnDefinition = "varchar(255)")
    private String fileIds;

    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;
    @TableField("type_name")
    @Column(columnDefinition = "varchar(255)")
    private String typeName;
//FIELDS
}
