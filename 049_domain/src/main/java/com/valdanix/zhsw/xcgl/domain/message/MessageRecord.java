package com.valdanix.zhsw.xcgl.domain.message;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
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

    private String objectType;
    @Transient
    @TableField(exist = false)
    private CharSequence objectId;
    private String businessId;
    private String userId;
}
