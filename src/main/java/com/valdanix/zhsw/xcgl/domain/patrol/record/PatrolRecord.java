/*
 * Holds one patrol run as a persisted row, mapped by JPA/Hibernate and by MyBatis-Plus to the same
 * table. It carries no behaviour of its own: callers fill in times, coordinates, addresses,
 * distance, duration and a state code (1 running, 2 paused, 3 ended) through Lombok-made
 * accessors. Each row points to a task record, a job object and a job object set by string ids.
 * Original start and end times sit beside the current ones, with flags marking re-upload and
 * recalculation.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.record;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * With callSuper set, equals and hashCode also compare the inherited fields. The composite index
 * leads with taskRecordId, so it serves lookups by task record alone or by task record plus job
 * object, with the deleted column last.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Entity(name = PatrolRecord.TABLE_NAME)
@org.hibernate.annotations.Table(appliesTo = PatrolRecord.TABLE_NAME, comment = "巡检记录")
@TableName(PatrolRecord.TABLE_NAME)
@Table(name = PatrolRecord.TABLE_NAME, indexes = {
        @Index(name = "idx_task_record_id_job_object_id", columnList = "taskRecordId, jobObjectId, deleted"),
})
public class PatrolRecord extends AbstractBaseDeleteModel {
    // Kept fixed so that serialized instances stay readable after a recompile, as long as the
    // fields stay compatible.
    private static final long serialVersionUID = 1L;

    // A compile-time constant, so the entity name, both table annotations and MyBatis-Plus
    // TableName can all share it; changing it renames the table for both mappings at once.
    public static final String TABLE_NAME = "zhsw_patrol_record";

    /**
     * 任务id
     */
    @Column(columnDefinition = "varchar(50) comment '任务id'")
    private String taskRecordId;

    /**
     * 巡查开始时间
     */
    @Column(columnDefinition = "datetime comment '巡查开始时间'")
    private LocalDateTime startTime;
    /**
     * 巡查结束时间
     */
    @Column(columnDefinition = "datetime comment '巡查结束时间'")
    private LocalDateTime endTime;
    /**
     * 暂停时间
     */
    @Column(columnDefinition = "datetime comment '暂停时间'")
    private LocalDateTime pauseTime;
    /**
     * 继续时间
     */
    @Column(columnDefinition = "datetime comment '继续时间'")
    private LocalDateTime continueTime;
    /**
     * 巡查开始经度
     */
    @Column(columnDefinition = "double comment '开始经度'")
    private Double startLongitude;
    /**
     * 巡查开始纬度
     */
    @Column(columnDefinition = "double comment '开始纬度'")
    private Double startLatitude;
    /**
     * 巡查结束经度
     */
    @Column(columnDefinition = "double comment '结束经度'")
    private Double endLongitude;
    /**
     * 巡查结束纬度
     */
    @Column(columnDefinition = "double comment '结束纬度'")
    private Double endLatitude;
    /**
     * 持续时长
     */
    @Column(columnDefinition = "long comment '持续时长'")
    private Long duration;
    /**
     * 作业对象id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;
    /**
     * 开始地址
     */
    @Column(columnDefinition = "varchar(255) comment '开始地址'")
    private String startAddress;
    /**
     * 结束地址
     */
    @Column(columnDefinition = "varchar(255) comment '结束地址'")
    private String endAddress;
    /**
     * 巡查里程
     */
    @Column(columnDefinition = "double comment '巡查里程'")
    private Double distance;
    /**
     * 巡查状态 1进行中 2.暂停 3.结束
     */
    @Column(columnDefinition = "int comment '巡查状态 1进行中 2.暂停 3.结束'")
    private Integer state;

    /**
     * 暂停继续时间记录
     */
    @Column(columnDefinition = "longtext comment '暂停继续时间记录'")
    private String pcTimeJson;

    /**
     * 作业对象集id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象集id'")
    private String jobObjectSetId;
    /**
     * 原巡查开始时间
     */
    @Column(columnDefinition = "datetime comment '原巡查开始时间'")
    private LocalDateTime oriStartTime;
    /**
     * 原巡查结束时间
     */
    @Column(columnDefinition = "datetime comment '原巡查结束时间'")
    private LocalDateTime oriEndTime;
    /**
     * 是否补传
     */
    @Column(columnDefinition = "bit default 0 comment '是否补传'")
    private Boolean hasReUpload;
    /**
     * 是否重算
     */
    @Column(columnDefinition = "bit default 0 comment '是否重算'")
    private Boolean hasReCalc;
}
