/*
 * Maps bridge and road feedback rows to one table. It adds the pile number, the unit and quantity,
 * the repair plan, the deadline, the staff and photo fields, and a memo to the inherited columns.
 * The table name is set once in a constant and shared by the JPA entity, the Hibernate table
 * comment and the MyBatis-Plus table mapping, so both persistence layers read and write the same
 * table.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

@Data
@Entity(name = MaintainFeedbackBridge.TABLE_NAME)
@Table(appliesTo = MaintainFeedbackBridge.TABLE_NAME, comment = "反馈-道桥")
@TableName(MaintainFeedbackBridge.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class MaintainFeedbackBridge extends MaintainFeedback {

    /**
     * The JPA entity name is this same string, so JPQL queries must refer to the entity by the
     * table name.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_bridge";

    @Column(columnDefinition = "varchar(200) comment '桩号'")
    private String pileNumber;

    @Column(columnDefinition = "varchar(50) comment '单位'")
    private String unit;

    /**
     * decimal(10,2) allows eight integer digits and two decimals, so the largest value is
     * 99999999.99.
     */
    @Column(columnDefinition = "decimal(10,2) comment '数量'")
    private BigDecimal count;

    @Column(columnDefinition = "varchar(500) comment '修复方案'")
    private String repairPlan;

    /**
     * The deadline is stored as free text in a varchar, not as a date, so nothing here parses or
     * checks it.
     */
    @Column(columnDefinition = "varchar(50) comment '完成时限'")
    private String completionDeadline;

    /**
     * Several staff ids and photo references are kept in single longtext strings. Any list format
     * inside them is defined by callers, not by this mapping.
     */
    @Column(columnDefinition = "longtext comment '养护人员'")
    private String maintainStaffIds;

    @Column(columnDefinition = "longtext comment '施工影像照片'")
    private String photos;

    @Column(columnDefinition = "longtext comment '整改前照片'")
    private String beforePhotos;

    @Column(columnDefinition = "longtext comment '整改后照片'")
    private String afterPhotos;

    @Column(columnDefinition = "longtext comment '备注'")
    private String memo;

}
