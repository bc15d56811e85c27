/*
 * Stores one electronic archive record: its name, uploader and upload time, a memo, and string
 * references to the archive's separate parts, from cover and catalogue through survey forms to a
 * combined PDF. The class is mapped as a JPA/Hibernate entity and as a MyBatis-Plus table, and
 * Lombok builds accessors plus equals and hashCode that include the inherited fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.file;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Entity(name = ElectronicFile.TABLE_NAME)
@Table(appliesTo = ElectronicFile.TABLE_NAME,
        comment = "电子档案")
@TableName(ElectronicFile.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class ElectronicFile extends AbstractBaseDeleteModel {
    /**
     * Single source for the table name, shared by the JPA entity name, the Hibernate table comment
     * and the MyBatis-Plus mapping, so a rename touches only this constant.
     */
    public static final String TABLE_NAME = "zhsw_electronic_file";

    @Column(columnDefinition = "varchar(50) comment '档案名称'")
    private String name;

    @Column(columnDefinition = "varchar(50) comment '上传人'")
    private String uploadManId;

    @Column(columnDefinition = "datetime comment '上传时间'")
    private LocalDateTime uploadTime;

    /**
     * Each file reference column from here down is varchar(500), while the name and uploader
     * columns hold at most 50 characters and the memo 150; these columnDefinition strings take
     * effect only when the schema is generated from the entity.
     */
    @Column(columnDefinition = "varchar(500) comment '档案封面'")
    private String coverFileId;

    @Column(columnDefinition = "varchar(500) comment '卷内目录'")
    private String catalogueFileId;

    @Column(columnDefinition = "varchar(500) comment '公路路产概况'")
    private String overviewFileId;

    @Column(columnDefinition = "varchar(500) comment '路产登记汇总表'")
    private String summaryFileId;

    @Column(columnDefinition = "varchar(500) comment '路产调查登记表'")
    private String surveyFileId;

    @Column(columnDefinition = "varchar(500) comment '备考表'")
    private String preparationFileId;

    @Column(columnDefinition = "varchar(500) comment '其他'")
    private String otherFileId;

    @Column(columnDefinition = "varchar(500) comment 'PDF'")
    private String pdfFileId;

    @Column(columnDefinition = "varchar(150) comment '备注'")
    private String memo;

}
