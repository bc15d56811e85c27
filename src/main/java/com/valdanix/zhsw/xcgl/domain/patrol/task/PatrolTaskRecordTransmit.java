/*
 * Persistent record of handing a patrol task record from one user to another, with the source
 * user, the receiving user, a remark, a time and an acceptance status, mapped for both JPA and
 * MyBatis-Plus.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.task;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@EqualsAndHashCode(callSuper = true)
@Data
@Entity(name = PatrolTaskRecordTransmit.TABLE_NAME)
@Table(appliesTo = PatrolTaskRecordTransmit.TABLE_NAME, comment = "巡检任务转交")
@TableName(PatrolTaskRecordTransmit.TABLE_NAME)
public class PatrolTaskRecordTransmit extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_task_record_transmit";

    @Column(columnDefinition = "varchar(50) comment '任务配置id'")
    private String taskRecordId;

    @Column(columnDefinition = "varchar(50) comment '转交来源人'")
    private String sourceUser;

    /**
     * The remark column is varchar(50), so a transfer note holds at most 50 characters.
     */
    @Column(columnDefinition = "varchar(50) comment '转交说明'")
    private String transmitRemark;

    @Column(columnDefinition = "datetime comment '转交时间'")
    private LocalDateTime transmitTime;

    @Column(columnDefinition = "varchar(50) comment '被转交人'")
    private String transmitUserId;

    /**
     * 1 不含 2 含
     */
    @Column(columnDefinition = "int comment '是否包含自己 1不含 2含'")
    private Integer isInclude;

    /**
     * Stored as a plain Integer code, so nothing in this class rejects values outside 1, 2 and 3
     * or enforces an order of moves between them.
     */
    @Column(columnDefinition = "int comment '转交状态 1待接收 2已接收 3已拒绝'")
    private Integer status;

}
