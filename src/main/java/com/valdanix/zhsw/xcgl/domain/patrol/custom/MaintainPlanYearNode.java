/*
 * Records one operation step on a yearly maintenance plan in its own table, mapped for
 * JPA/Hibernate and MyBatis-Plus through TABLE_NAME. Each row holds the plan id, the node type,
 * when the step happened, and the operator and their unit.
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
 * 年度养护计划操作节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Table(appliesTo = MaintainPlanYearNode.TABLE_NAME,comment = "年度养护计划操作节点")
@Entity(name = MaintainPlanYearNode.TABLE_NAME)
@TableName(MaintainPlanYearNode.TABLE_NAME)
public class MaintainPlanYearNode extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_custom_maintain_plan_year_node";

    /**
     * This is a plain varchar with no JPA relation or foreign key declared, so the link to a
     * MaintainPlanYear row exists only through the value callers store.
     */
    @Column(columnDefinition = "varchar(50) comment '年度计划Id'")
    private String planId;

    @Column(columnDefinition = "varchar(50) comment '节点类型'")
    private String nodeType;

    @Column(columnDefinition = "datetime comment '操作时间'")
    private LocalDateTime operationTime;

    @Column(columnDefinition = "varchar(50) comment '操作人id'")
    private String operatorId;

    /**
     * The operator and unit names sit next to their ids in the row itself, so reading a node's
     * history needs no join.
     */
    @Column(columnDefinition = "varchar(50) comment '操作人名称'")
    private String operatorName;

    @Column(columnDefinition = "varchar(50) comment '操作人单位Id'")
    private String operatorUnitId;

    @Column(columnDefinition = "varchar(50) comment '操作人单位名称'")
    private String operatorUnitName;

    @Column(columnDefinition = "varchar(500) comment '操作结果'")
    private String operationResult;

}
