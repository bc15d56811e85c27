/*
 * Maps one configuration record, which holds a code, a name, a linked facility's id and name, and
 * a JSON text body, to the zhsw_configuration table for both MyBatis-Plus and JPA.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates the accessors; equals and hashCode also compare superclass fields, but toString
 * prints only the fields declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_configuration")
@Entity(name = "zhsw_configuration")
@ToString
public class Configuration extends AbstractBaseDeleteModel{

    /**
     * Matches the literal in both table annotations above, so a rename must change all three
     * together.
     */
    public static final String TABLE_NAME = "zhsw_configuration";

    /**
     * 编码
     */
    @TableField("code")
    @Column(columnDefinition = "varchar(50) comment '编码'")
    private String code;

    /**
     * 名称
     */
    @TableField("name")
    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    /**
     * 基础设备id
     */
    @TableField("facility_id")
    @Column(columnDefinition = "varchar(50) comment '基础设备id'")
    private String facilityId;

    /**
     * 基础设备name
     */
    @TableField("facility_name")
    @Column(columnDefinition = "varchar(50) comment '基础设备name'")
    private String facilityName;

    /**
     * json值
     */
    @TableField("json_text")
    @Column(columnDefinition = "longtext comment 'json值'")
    private String jsonText;


}
