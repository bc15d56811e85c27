/*
 * Maps one row of the message configuration table, with JPA and MyBatis-Plus annotations pointing
 * at the same table name. Each row holds a message type code, the facility it concerns (id and
 * name) and a template text. Lombok generates the accessors, and equals and hashCode also include
 * the inherited base fields.
 */
package com.valdanix.zhsw.xcgl.domain.message;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 消息配置表
 */
@Entity(name = MessageConfig.TABLE_NAME)
@Table(appliesTo = MessageConfig.TABLE_NAME, comment = "消息配置表")
@TableName(MessageConfig.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageConfig extends AbstractBaseDeleteModel {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_message_config";

    /**
     * 消息类型 1 数值超标 2 设备故障 3 设备离线 4 巡查任务 5 事件处置 6 许可证到期 7 抽测提醒
     */
    @Column(columnDefinition = "int comment '消息类型 1 数值超标 2 设备故障 3 设备离线 4 巡查任务 5 事件处置 6 许可证到期 7 抽测提醒'")
    private Integer messageType;

    /**
     * 基础设施id
     */
    @Column(columnDefinition = "varchar(50) comment '基础设施id'")
    private String facilityId;

    /**
     * 基础设施名称
     */
    @Column(columnDefinition = "varchar(255) comment '基础设施名称'")
    private String facilityName;


    /**
     * 消息模板
     */
    @Column(columnDefinition = "varchar(255) comment '消息模板'")
    private String messageTemplate;

}
