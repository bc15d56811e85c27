/*
 * Maps a bridge repair record onto its own table. It adds a count, machinery, material and three
 * staff columns to the fields inherited from MaintainRepair, and Lombok equality compares the
 * inherited fields as well.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-道桥
 */
@Entity(name = "zhsw_custom_maintain_repair_bridge")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_bridge", comment = "维修-道桥")
@TableName(MaintainRepairBridge.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairBridge extends MaintainRepair {
    /**
     * Keep this equal to the literals in the two entity annotations above. MyBatis-Plus reads this
     * constant, while JPA and Hibernate read those literals, so a rename must change all three.
     */
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_bridge";

    @Column(columnDefinition = "int comment '数量'")
    private Integer count;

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
