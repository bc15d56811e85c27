/*
 * Table row logging an operation on a patrol task record at the node given by nodeCode, with the
 * operator's id and name, the operation time, a Boolean result and a remark.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.approval;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDateTime;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolTaskRecordOperation
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolTaskRecordOperation.TABLE_NAME)
@Entity(name = PatrolTaskRecordOperation.TABLE_NAME)
public class PatrolTaskRecordOperation extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_record_operation";

    private String nodeCode;
    private String taskRecordId;
    private String operator;
    private Boolean result;
    private String remark;
    private String operatorName;
    /**
     * A LocalDateTime with no zone, stored as a local date-time.
     */
    private LocalDateTime operationTime;
}
