/*
 * Maps a lighting repair record onto its own table. Besides the inherited MaintainRepair fields,
 * it stores a repair count, free-text content of up to 2000 characters, machinery, material and
 * three staff columns.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-照明
 */
@Entity(name = "zhsw_custom_maintain_repair_lighting")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_lighting", comment = "维修-照明")
@TableName(MaintainRepairLighting.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairLighting extends MaintainRepair {
    /**
     * This value is repeated as a literal in the entity annotations, and MyBatis-Plus uses this
     * constant, so a rename must change all three.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_lighting";

    /**
     * The type is Integer rather than int so that an unset count stays null instead of defaulting
     * to zero.
     */
    @Column(columnDefinition = "int comment '维修数量'")
    private Integer count;

    @Column(columnDefinition = "varchar(2000) comment '内容'")
    private String content;

    @Column(columnDefinition = "varchar(500) comment '机械'")
    private String machinery;

    @Column(columnDefinition = "varchar(500) comment '材料'")
    private String material;

    @Column(columnDefinition = "longtext comment '现场安全员'")
    private String safetyOfficerIds;

    @Column(columnDefinition = "longtext comment '养护作业人员'")
    private String maintainStaffIds;

    @Column(columnDefinition = "longtext comment '投入人员'")
    private String inputStaffIds;

}
