/*
 * Maps one row of zhsw_certificate_management_extend for both JPA and MyBatis-Plus. The row is a
 * certificate held by a user, with a type, code, name, position, start and end times, an expiry
 * text, days and attached file ids. The inherited AbstractBaseDeleteModel supplies the shared base
 * columns.
 */
package com.valdanix.zhsw.chengfa.domain;

import java.time.LocalDateTime;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TABLE_NAME names both the JPA entity and the MyBatis-Plus table, so the two frameworks use one
 * table; equals and hashCode include the superclass fields.
 */
@Data
@Entity(name = CertificateManagementExtend.TABLE_NAME)
@TableName(CertificateManagementExtend.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class CertificateManagementExtend extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_certificate_management_extend";
    @TableField("management_id")
    @Column(columnDefinition = "varchar(255)")
    private String managementId;

    @TableField("start_time")
    @Column(columnDefinition = "datetime")
    private LocalDateTime startTime;

    @TableField("end_time")
    @Column(columnDefinition = "datetime")
    private LocalDateTime endTime;
    @TableField("user_id")
    @Column(columnDefinition = "varchar(255)")
    private String userId;

    @TableField("certificate_type")
    @Column(columnDefinition = "int")
    private Integer certificateType;

    @TableField("position")
    @Column(columnDefinition = "varchar(255)")
    private String position;

    /**
     * Stored as varchar, unlike startTime and endTime, so the database compares it as text, not as
     * a date.
     */
    @TableField("expiration_date")
    @Column(columnDefinition = "varchar(255)")
    private String expirationDate;

    @TableField("days")
    @Column(columnDefinition = "int")
    private Integer days;

    /**
     * All file ids go into one string column of at most 255 characters.
     */
    @TableField("file_ids")
    @Column(columnDefinition = "varchar(255)")
    private String fileIds;

    @TableField("certificate_code")
    @Column(columnDefinition = "varchar(255)")
    private String certificateCode;
    @TableField("certificate_name")
    @Column(columnDefinition = "varchar(255)")
    private String certificateName;

    @TableField("position_name")
    @Column(columnDefinition = "varchar(255)")
    private String positionName;
}
