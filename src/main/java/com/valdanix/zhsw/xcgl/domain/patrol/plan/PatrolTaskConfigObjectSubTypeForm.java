/*
 * Link row from a task configuration (taskConfigId) to a job object type and sub type. customIds
 * and configIds are each one string column rather than a collection, so several ids must be packed
 * into that string and parsed back out by callers.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.plan;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolTaskConfigObjectSubTypeForm
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolTaskConfigObjectSubTypeForm.TABLE_NAME)
@Entity(name = PatrolTaskConfigObjectSubTypeForm.TABLE_NAME)
public class PatrolTaskConfigObjectSubTypeForm extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_config_object_sub_type_form";

    private String taskConfigId;
    private String jobObjectTypeId;
    private String jobObjectSubTypeId;
    private String customIds;
    private String configIds;
}
