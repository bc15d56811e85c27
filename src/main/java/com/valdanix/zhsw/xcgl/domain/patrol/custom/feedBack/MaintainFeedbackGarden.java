/*
 * Maps one greening-and-garden ("园林") maintenance feedback record to table
 * zhsw_custom_maintain_feedback_garden for both JPA/Hibernate and MyBatis-Plus. It adds
 * garden-specific columns to what MaintainFeedback declares. Lombok generates the accessors, and
 * equals/hashCode also compare inherited fields.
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
 *  反馈-园林
 * </p>
 *
 */
@Entity(name = "zhsw_custom_maintain_feedback_garden")
@Table(appliesTo = "zhsw_custom_maintain_feedback_garden", comment = "反馈-园林")
@TableName("zhsw_custom_maintain_feedback_garden")
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainFeedbackGarden extends MaintainFeedback {

    /**
     * Repeats the table name used in the three class annotations, so renaming the table means
     * changing all four literals together.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_garden";

    /**
     * This field and subJobObjectNames carry the same column comment, 修复对象 (repair object). Each
     * is limited by varchar(500).
     */
    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjects;

    @Column(columnDefinition = "varchar(500) comment '修复对象'")
    private String subJobObjectNames;

    @Column(columnDefinition = "int comment '数量'")
    private Integer count;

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
