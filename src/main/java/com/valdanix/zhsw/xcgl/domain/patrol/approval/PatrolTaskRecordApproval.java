/*
 * Table row for one approval step on a patrol task record: level is an Integer, authorizer and
 * authorizerRoles name who may approve, and operator, operatorName and operationTime record who
 * acted and when, with the decision in result and remark.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.approval;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDateTime;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolTaskRecordApproval
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolTaskRecordApproval.TABLE_NAME)
@Entity(name = PatrolTaskRecordApproval.TABLE_NAME)
public class PatrolTaskRecordApproval extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_record_approval";

    private Integer level;
    private String type;
    private String taskRecordId;
    private String authorizer;
    private String operator;
    private String authorizerRoles;
    private LocalDateTime operationTime;
    /**
     * A boxed Boolean, so it stays null until a decision is recorded.
     */
    private Boolean result;
    private String remark;
    private String operatorName;
}
