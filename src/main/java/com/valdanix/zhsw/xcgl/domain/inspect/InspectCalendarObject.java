/*
 * Maps one link row pairing a task-object ID with a calendar ID. Both are plain varchar(50)
 * strings rather than entity associations, so callers keep the pairs consistent.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 描述：巡查日历绑定任务对象，记录巡查日历添加任务对象列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = InspectCalendarObject.TABLE_NAME)
@Table(appliesTo = InspectCalendarObject.TABLE_NAME, comment = "")
@TableName(value = InspectCalendarObject.TABLE_NAME)
public class InspectCalendarObject extends AbstractBaseDeleteModel {

    /**
     * The JPA entity name, the Hibernate table comment and the MyBatis-Plus mapping all read this
     * constant, so renaming it moves all three.
     */
    public static final String TABLE_NAME = "zhsw_inspect_calendar_object";;

    /**
     * 任务对象ID
     */
    @Column(columnDefinition = "varchar(50) comment '任务对象ID'")
    private String jobObjectId;

    /**
     * 日历ID
     */
    @Column(columnDefinition = "varchar(50) comment '日历ID'")
    private String calendarId;
}
