/*
 * Persists one per-user application setting as a row of the zhsw_application_config table. JPA and
 * MyBatis-Plus map it through the same table name constant, so both layers use the same table.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = ApplicationConfig.TABLE_NAME)
@Table(name = ApplicationConfig.TABLE_NAME)
@TableName(ApplicationConfig.TABLE_NAME)
public class ApplicationConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_application_config";

    @TableField("user_id")
    @Column(columnDefinition = "varchar(50) comment '用户id'")
    private String userId;


    /**
     * Holds the app order as one string, capped at 50 characters by the column definition.
     */
    @TableField("applications")
    @Column(columnDefinition = "varchar(50) comment 'app顺序'")
    private String applications;



}
