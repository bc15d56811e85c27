/*
 * Persists the state of one job object inside a patrol task record: its form definition and data
 * JSON, completion status and time, district, patroller, and coverage and deviation figures. The
 * class is mapped for both Hibernate, whose @Table adds the table comment when generating the
 * schema, and MyBatis-Plus, whose @TableName supplies the table name. Lombok @Data generates the
 * accessors, and equality also compares the fields of AbstractBaseDeleteModel. getBusinessId
 * builds a combined key from the task record id and the job object id.
 */
package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "zhsw_patrol_task_object")
@Table(appliesTo = PatrolTaskObject.TABLE_NAME,comment = "巡检任务对象")
@TableName(PatrolTaskObject.TABLE_NAME)
public class PatrolTaskObject extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_object";

    /**
     * This id is the first half of the key that getBusinessId returns.
     */
    @Column(columnDefinition = "varchar(50) comment '任务id'")
    private String taskRecordId;

    /**
     * 检查对象id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;


    /**
     * 启用的表单
     */
    @Column(columnDefinition = "longtext comment '表单json'")
    private String formJson;

    /**
     * 基础表单实际参数
     */
    @Column(columnDefinition = "longtext comment '数据json'")
    private String dataJson;

    /**
     * 完成情况 0:未完成  1:完成  2:进行中
     */
    @Column(columnDefinition = "int comment '是否完成 0未完成 1完成 2进行中'")
    private Integer isOver;

    /**
     * 完成时间
     */
    @Column(columnDefinition = "datetime comment '完成时间'")
    private LocalDateTime overTime;

    /**
     * 对应巡检片区
     */
    @Column(columnDefinition = "varchar(50) comment '片区id'")
    private String districtId;

    /**
     * 巡查人id
     */
    @Column(columnDefinition = "varchar(50) comment '巡查人id'")
    private String userId;

    /**
     * 表单id
     */
    @Column(columnDefinition = "varchar(50) comment '表单id'")
    private String customId;


    /**
     * 自定义表单名称
     */
    @Column(columnDefinition = "varchar(50) comment '表单名称'")
    private String customName;

    /**
     * 作业对象小类分类
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象小类'")
    private String jobObjectSmallType;

    /**
     * 工单id
     */
    @Deprecated
    @Column(columnDefinition = "varchar(50) comment '工单id'")
    private String workOrderId;

    /**
     * 是否提交过表单
     */
    @Column(columnDefinition = "bit default 0 comment '是否提交过表单'")
    private Boolean submitted;

    /**
     * 覆盖率达标值
     */
    @Column(columnDefinition = "decimal(10,3) comment '覆盖率达标值'")
    private BigDecimal coverComplianceValue;

    /**
     * 覆盖率
     */
    @Column(columnDefinition = "decimal(10,3) comment '覆盖率'")
    private BigDecimal coverRate;

    /**
     * 偏离距离
     */
    @Column(columnDefinition = "double comment '偏离范围'")
    private Double deviationDistance;

    /**
     * 构造业务id：任务id-作业对象id
     *
     * @return String
     */
    public String getBusinessId() {
        // For example, a task record id of "T1" and a job object id of "J9" give "T1-J9"; a null
        // part is concatenated as the text "null".
        return getTaskRecordId() + "-" + getJobObjectId();
    }


}
