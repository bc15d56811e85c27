/*
 * Table row for a message sent to a user about an object: the type codes of the message and the
 * object, the object's id and name, a business id and the content text.
 */
package com.valdanix.zhsw.xcgl.domain.message;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * MessageRecord
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(MessageRecord.TABLE_NAME)
@Entity(name = MessageRecord.TABLE_NAME)
public class MessageRecord extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_message_record";

    /**
     * When JPA generates the schema, columnDefinition fixes the SQL type and the column comment;
     * here messageType and objectType become int columns and messageContent a text column.
     */
    @Column(columnDefinition = "int comment '消息类型'")
    private Integer messageType;
    @Column(columnDefinition = "int comment '对象类型'")
    private Integer objectType;
    private String objectId;
    private String objectName;
    private String businessId;
    @Column(columnDefinition = "text comment '消息内容'")
    private String messageContent;
    private String userId;
}
