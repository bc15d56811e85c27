/*
 * Maps rows that link a task-config object-type standard id to an inspection item config id,
 * giving a task's object type its inspection items. Both ids are varchar(50) strings with no
 * declared index or constraint. Lombok supplies accessors, and equals/hashCode include the
 * inherited fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.plan;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * @Description 巡检项配置表
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = PatrolTaskConfigStandard.TABLE_NAME)
@Table(appliesTo = PatrolTaskConfigStandard.TABLE_NAME, comment = "巡检任务-巡检项配置")
@TableName(PatrolTaskConfigStandard.TABLE_NAME)
public class PatrolTaskConfigStandard extends AbstractBaseDeleteModel {

    /**
     * Shared by the entity name, the Hibernate comment and the MyBatis-Plus mapping, so all three
     * name the same table.
     */
    public final static String TABLE_NAME = "zhsw_patrol_task_config_standard";

    /**
     * 任务配置对象类型关联巡检项目id
     */
    @Column(columnDefinition = "varchar(50) comment '任务配置对象类型关联巡检项目id'")
    private String taskConfigObjectTypeStandardId;

    /**
     * 检查项配置Id
     */
    @Column(columnDefinition = "varchar(50) comment '检查项配置Id'")
    private String configId;
}
