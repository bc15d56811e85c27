/*
 * Maps one greening ("绿化") maintenance feedback record to table
 * zhsw_custom_maintain_feedback_greening for both JPA/Hibernate and MyBatis-Plus. It has the same
 * extra columns as the garden variant on top of MaintainFeedback. Lombok-generated equals/hashCode
 * include superclass fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * <p>
 *  反馈-绿化
 * </p>
 *
 */
@Entity(name = "zhsw_custom_maintain_feedback_greening")
@Table(appliesTo = "zhsw_custom_maintain_feedback_greening", comment = "反馈-绿化")
@TableName("zhsw_custom_maintain_feedback_greening")
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainFeedbackGreening extends MaintainFeedback {

    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_greening";

    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjects;

    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjectNames;

    /**
     * Boxed Integer with no NOT NULL in its definition, so a missing quantity persists as SQL NULL
     * rather than zero.
     */
    @Column(columnDefinition = "int comment '数量'")
    private Integer count;

    /**
     * Person ids are kept in one longtext string rather than a join table.
     */
    @Column(columnDefinition = "longtext comment '现场安全员'")
    private String safetyOfficerIds;

    @Column(columnDefinition = "longtext comment '养护作业人员'")
    private String maintainStaffIds;

    @Column(columnDefinition = "longtext comment '投入人员'")
    private String inputStaffIds;

    @Column(columnDefinition = "varchar(500) comment '机械'")
    private String machinery;

    @Column(columnDefinition = "varchar(500) comment '材料'")
    private String material;

    @Column(columnDefinition = "longtext comment '整改前照片'")
    private String beforePhotos;

    @Column(columnDefinition = "longtext comment '整改后照片'")
    private String afterPhotos;

    @Column(columnDefinition = "longtext comment '描述'")
    private String description;
}
