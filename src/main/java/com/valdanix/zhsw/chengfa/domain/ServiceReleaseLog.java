/*
 * Defines one stored record of a service release: the service id, version, responsible person,
 * release time, update notes, status, code tag and database change notes. One table-name constant
 * feeds both the MyBatis-Plus mapping and the JPA entity and table mappings, so both frameworks
 * read and write the same table. Each column's type and comment come from its columnDefinition,
 * and the release time is serialized to JSON as "yyyy-MM-dd HH:mm:ss" in GMT+8.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors and toString, and callSuper = true makes equals and hashCode also
 * compare the fields inherited from the base model.
 */
@Data
@TableName(ServiceReleaseLog.TABLE_NAME)
@Entity(name = ServiceReleaseLog.TABLE_NAME)
@Table(name = ServiceReleaseLog.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class ServiceReleaseLog extends AbstractBaseDeleteModel {

    /**
     * All three table annotations read this constant, so changing it renames the table for both
     * mappings at once.
     */
    public final static String TABLE_NAME = "zhsw_service_release_log";

    /**
     * 服务名称id
     */
    @TableField("service_name_id")
    @Column(columnDefinition = "varchar(50) comment '服务名称id'")
    private String serviceNameId;

    /**
     * 服务版本
     */
    @TableField("service_version")
    @Column(columnDefinition = "varchar(50) comment '服务版本'")
    private String serviceVersion;

    /**
     * 版本负责人
     */
    @TableField("responsible_user_name")
    @Column(columnDefinition = "varchar(255) comment '版本负责人'")
    private String responsibleUserName;

    /**
     * 发布时间
     */
    @TableField("release_time")
    @Column(columnDefinition = "datetime comment '发布时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private LocalDateTime releaseTime;

    /**
     * 更新内容
     */
    @TableField("update_content")
    @Column(columnDefinition = "varchar(1024) comment '更新内容'")
    private String updateContent;

    /**
     * 状态
     */
    @TableField("status")
    @Column(columnDefinition = "varchar(255) comment '状态'")
    private Integer status;

    /**
     * 代码tag
     */
    @TableField("code_tag")
    @Column(columnDefinition = "varchar(1024) comment '代码tag'")
    private String codeTag;

    /**
     * 数据库变更说明
     */
    @TableField("database_content")
    @Column(columnDefinition = "varchar(1024) comment '数据库变更说明'")
    private String databaseContent;

}
