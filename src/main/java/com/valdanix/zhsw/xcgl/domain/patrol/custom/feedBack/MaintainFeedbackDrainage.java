/*
 * Maps a drainage-facility maintenance feedback record to its own table on top of the
 * MaintainFeedback base, holding sub-job objects, work quantities, staff, machinery, materials and
 * before and after photos. Lombok supplies accessors, equals and hashCode that include inherited
 * fields, an empty constructor and an all-arguments constructor.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Table;

/**
 * 排水设施
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Entity(name = MaintainFeedbackDrainage.TABLE_NAME)
@Table(appliesTo = MaintainFeedbackDrainage.TABLE_NAME, comment = "养护反馈-排水设施")
@TableName(MaintainFeedbackDrainage.TABLE_NAME)
public class MaintainFeedbackDrainage extends MaintainFeedback {

    /**
     * The entity, table-comment and MyBatis-Plus annotations all read this value, so one edit
     * renames the table for both mappings.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_feedback_drainage";

    /**
     * The Lombok all-arguments constructor takes only this class's fields, in declaration order
     * starting here, so reordering or adding fields changes its parameter list.
     */
    @Column(columnDefinition = "varchar(500) comment '小类-作业对象id'")
    private String subJobObjectIds;

    /**
     * Names allow 500 characters, the same as the matching ids.
     */
    @Column(columnDefinition = "varchar(500) comment '小类-作业对象name'")
    private String subJobObjectNames;

    /**
     * Each quantity column is decimal(10,2), which allows 8 digits before the point and 2 after,
     * so 12345678.99 fits but 123456789 does not.
     */
    @Column(columnDefinition = "decimal(10,2) comment '雨水清掏'")
    private BigDecimal rainCleaning;

    @Column(columnDefinition = "decimal(10,2) comment '污水清淤'")
    private BigDecimal sewageDredging;

    @Column(columnDefinition = "decimal(10,2) comment '管网维修'")
    private BigDecimal pipeMaintenance;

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
