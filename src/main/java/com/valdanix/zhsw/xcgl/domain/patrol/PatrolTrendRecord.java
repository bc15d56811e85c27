/*
 * Persistent entity for a pending dispatch record: it links a task configuration id to the time
 * the task should go out and a flag saying whether it was sent. It is mapped to the same table for
 * JPA and MyBatis-Plus, and Lombok equality includes the inherited base fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol;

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
@Entity(name = PatrolTrendRecord.TABLE_NAME)
@Table(appliesTo = PatrolTrendRecord.TABLE_NAME, comment = "预派任务")
@TableName(PatrolTrendRecord.TABLE_NAME)
public class PatrolTrendRecord extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_trend_record";

    @Column(columnDefinition = "varchar(50) comment '任务配置id'")
    private String taskConfigId;

    @Column(columnDefinition = "datetime comment '应该派发时间'")
    private LocalDateTime sendTime;

    @Column(columnDefinition = "bit comment '是否派发'")
    private Boolean isSend;

}
