/*
 * Table row for a patrol business type: its code, name, system and patrol codes, a job class name,
 * a work element type id, an openApproval flag, and message push settings stored as JSON text.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolBusinessType
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolBusinessType.TABLE_NAME)
@Entity(name = PatrolBusinessType.TABLE_NAME)
public class PatrolBusinessType extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_business_type";

    private String jobClass;
    private Boolean openApproval;
    /**
     * JSON text kept in a text column, so its length is not capped by a varchar size; this class
     * stores the raw string and does not parse it.
     */
    @Column(columnDefinition = "text comment '消息推送方式JSON'")
    private String msgPushWayListJson;
    private String code;
    private String name;
    private String systemCode;
    private String patrolCode;
    private String workElementTypeId;
}
