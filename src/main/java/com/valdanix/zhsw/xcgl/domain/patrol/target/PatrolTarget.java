/*
 * Maps one inspection target row in zhsw_patrol_target. It holds the target's name, business type,
 * responsible unit, cycle, a start and end date, district ids, the required coverage count,
 * requirements, acceptance criteria, attachments, an administrative division id, the creator id
 * and the distribute time. distributeTime is a LocalDateTime stored as dateTime, while the date
 * range uses LocalDate stored as date, so the range carries no time of day. coverNum is an Integer
 * and may be null. cycle is free text up to 50 characters, and requirements is capped at 2000
 * characters.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.target;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

/**
 *巡检目标
 */

@Data
@Entity(name = "zhsw_patrol_target")
@Table(appliesTo = "zhsw_patrol_target", comment = "巡检目标")
@TableName(value = PatrolTarget.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class PatrolTarget extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_target";

    /**
     * 下发时间
     */
    @Column(columnDefinition = "dateTime comment '下发时间'")
    private LocalDateTime distributeTime;

    /**
     * 创建人id
     */
    @Column(columnDefinition = "varchar(50) comment '创建人Id'")
    private String createUserId;
    /**
     * 目标名称
     */
    @Column(columnDefinition = "varchar(50) comment '目标名称'")
    private String name;
    /**
     * 业务类型Id
     */
    @Column(columnDefinition = "varchar(50) comment '业务类型Id'")
    private String businessTypeId;
    /**
     * 责任单位
     */
    @Column(columnDefinition = "varchar(50) comment '责任单位'")
    private String responsibilityUnit;
    /**
     * 周期
     */
    @Column(columnDefinition = "varchar(50) comment '周期'")
    private String cycle;
    /**
     * 开始日期
     */
    @Column(columnDefinition = "date comment '开始日期'")
    private LocalDate startDate;
    /**
     * 截止日期
     */
    @Column(columnDefinition = "date comment '结束日期'")
    private LocalDate endDate;
    /**
     * 区域
     */
    @Column(columnDefinition = "longtext comment '目标区域'")
    private String districtIds;

    /**
     * 要求覆盖次数
     */
    @Column(columnDefinition = "int comment '要求覆盖次数'")
    private Integer coverNum;
    /**
     * 任务要求
     */
    @Column(columnDefinition = "varchar(2000) comment '任务要求'")
    private String requirements;

    /**
     * 验收标准
     */
    @Column(columnDefinition = "longtext comment '验收标准'")
    private String acceptance;

    /**
     * 附件
     */
    @Column(columnDefinition = "longtext comment '附件'")
    private String files;

    /**
     * 行政区划
     */
    @Column(columnDefinition = "varchar(50) comment '行政区划Id'")
    private String divisionId;
}
