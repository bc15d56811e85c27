/*
 * Records one operation step on a plan, linked to it by planId. Each step stores the node type,
 * when it happened, who performed it and that person's unit. It is mapped to TABLE_NAME for both
 * JPA/Hibernate and MyBatis-Plus, and Lombok supplies the accessors and an equality check that
 * includes the inherited fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 周养护计划节点
 */
@Entity(name = MaintainPlanWeekNode.TABLE_NAME)
@Table(appliesTo = MaintainPlanWeekNode.TABLE_NAME, comment = "周养护计划操作节点")
@TableName(MaintainPlanWeekNode.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainPlanWeekNode extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_custom_maintain_plan_week_node";

    /**
     * This string is the only link back to the plan, because no JPA relationship is mapped, so
     * lookups match on its value.
     */
    @Column(columnDefinition = "varchar(50) comment '年度计划Id'")
    private String planId;

    @Column(columnDefinition = "varchar(50) comment '节点类型'")
    private String nodeType;

    /**
     * This LocalDateTime carries no time zone and is written to a datetime column.
     */
    @Column(columnDefinition = "datetime comment '操作时间'")
    private LocalDateTime operationTime;

    @Column(columnDefinition = "varchar(50) comment '操作人id'")
    private String operatorId;

    @Column(columnDefinition = "varchar(50) comment '操作人名称'")
    private String operatorName;

    /**
     * The unit id and the operator and unit names are saved as copied values, so a node keeps the
     * names it was written with.
     */
    @Column(columnDefinition = "varchar(50) comment '操作人单位Id'")
    private String operatorUnitId;

    @Column(columnDefinition = "varchar(50) comment '操作人单位名称'")
    private String operatorUnitName;

    @Column(columnDefinition = "varchar(50) comment '业务类型'")
    private String operationResult;

}
