/*
 * Stores one inspection result for a task and a task object: photos in a longtext column, a remark
 * of up to 255 characters, the finish time, the submitter and a state string. overTime is a
 * zoneless LocalDateTime, unlike the Date used by the change log. state is free varchar(50) text,
 * so its allowed values are set outside this class.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * callSuper = true makes equals and hashCode include the inherited base fields as well as the ones
 * declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = InspectRecord.TABLE_NAME)
@Table(appliesTo = InspectRecord.TABLE_NAME, comment = "巡查记录")
@TableName(value = InspectRecord.TABLE_NAME)
public class InspectRecord extends AbstractBaseDeleteModel {

    /**
     * The JPA entity name, the Hibernate table comment and the MyBatis-Plus table name all come
     * from this constant.
     */
    public static final String TABLE_NAME = "zhsw_inspect_record";;

    /**
     * 任务Id
     */
    @Column(columnDefinition = "varchar(50) comment '任务Id'")
    private String taskId;

    /**
     * 任务对象ID
     */
    @Column(columnDefinition = "varchar(50) comment '任务对象ID'")
    private String jobObjectId;

    /**
     * 照片
     */
    @Column(columnDefinition = "longtext comment '照片'")
    private String photos;

    /**
     * 备注
     */
    @Column(columnDefinition = "varchar(255) comment '备注'")
    private String remarks;

    /**
     * 完成时间
     */
    @Column(columnDefinition = "datetime comment '完成时间'")
    private LocalDateTime overTime;

    /**
     * 提交人ID
     */
    @Column(columnDefinition = "varchar(50) comment '提交人ID'")
    private String submitUserId;

    /**
     * 状态
     */
    @Column(columnDefinition = "varchar(50) comment '状态'")
    private String state;
}
