/*
 * Persists one expert question-and-answer record: a question raised about a plant, with its
 * attachments and contact details, followed by the expert's reply. MyBatis-Plus reads the
 * @TableName and @TableField mappings while JPA reads @Entity and @Column, and both take their
 * table name from TABLE_NAME. Lombok generates the accessors.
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
 * callSuper = true makes equals and hashCode also compare the fields inherited from
 * AbstractBaseDeleteModel, so two records whose own fields match but whose inherited values differ
 * are unequal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(ProfessionalQa.TABLE_NAME)
@Entity(name = ProfessionalQa.TABLE_NAME)
public class ProfessionalQa extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_professional_qa";

    @TableField(value = "create_id")
    @Column(columnDefinition = "varchar(50) comment '提问人id'")
    private String createId;

    /**
     * Stored as an int: per the column comment, 1 marks a sewage plant and 2 a water supply plant.
     */
    @TableField(value = "type")
    @Column(columnDefinition = "int comment '类型 1污水厂 2供水厂'")
    private Integer type;

    @TableField(value = "plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String plantId;

    @TableField(value = "description")
    @Column(columnDefinition = "varchar(500) comment '描述'")
    private String description;

    @TableField(value = "create_file_ids")
    @Column(columnDefinition = "varchar(200) comment '提问附件ids'")
    private String createFileIds;

    @TableField(value = "professional_id")
    @Column(columnDefinition = "varchar(50) comment '专家id'")
    private String professionalId;

    /**
     * Per the column comment, 1 means awaiting a reply and 2 means replied.
     */
    @TableField(value = "status")
    @Column(columnDefinition = "int comment '回复状态 1待回复 2已回复'")
    private Integer status;

    @TableField(value = "person")
    @Column(columnDefinition = "varchar(20) comment '联系人'")
    private String person;


    @TableField(value = "phone")
    @Column(columnDefinition = "varchar(50) comment '联系电话'")
    private String phone;

    @TableField(value = "reply_id")
    @Column(columnDefinition = "varchar(50) comment '回复人id'")
    private String replyId;

    @TableField(value = "reply_content")
    @Column(columnDefinition = "varchar(500) comment '回复内容'")
    private String replyContent;

    @TableField(value = "reply_file_ids")
    @Column(columnDefinition = "varchar(200) comment '回复附件ids'")
    private String replyFileIds;
}
