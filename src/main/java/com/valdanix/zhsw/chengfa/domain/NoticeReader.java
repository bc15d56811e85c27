/*
 * Entity for zhsw_notice_reader: each row links a notice id to a user id, on top of the inherited
 * base columns.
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
 * One constant supplies both the JPA entity name and the MyBatis-Plus table; equality includes
 * superclass fields.
 */
@Data
@Entity(name = NoticeReader.TABLE_NAME)
@TableName(NoticeReader.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class NoticeReader extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_notice_reader";
    @TableField("notice_id")
    @Column(columnDefinition = "varchar(255)")
    private String noticeId;

    @TableField("user_id")
    @Column(columnDefinition = "varchar(255)")
    private String userId;
//FIELDS
}
