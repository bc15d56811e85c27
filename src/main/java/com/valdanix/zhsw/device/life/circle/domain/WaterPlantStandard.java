/*
 * Per-plant standard settings (code, plant type, intake and effluent remarks) stored in one table
 * for both MyBatis-Plus and JPA. The JPA entity name LifeCircleWaterPlantStandard differs from the
 * table name set by @Table, so JPQL queries must use that entity name.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水厂标准
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "LifeCircleWaterPlantStandard")
@Table(name = WaterPlantStandard.TABLE_NAME)
@TableName(WaterPlantStandard.TABLE_NAME)
public class WaterPlantStandard extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_water_plant_standard";

    @TableField("water_plant_id")
    @Column(columnDefinition = "varchar(255)")
    private String waterPlantId;

    @TableField("code")
    @Column(columnDefinition = "varchar(255)")
    private String code;

    @TableField("water_plant_type")
    @Column(columnDefinition = "varchar(255)")
    private String waterPlantType;

    @TableField("update_user_id")
    @Column(columnDefinition = "varchar(255)")
    private String updateUserId;

    /**
     * The intake and effluent remarks allow 1000 characters, while every other column here is
     * varchar(255).
     */
    @TableField("intake_remark")
    @Column(columnDefinition = "varchar(1000)")
    private String intakeRemark;

    @TableField("effluent_remark")
    @Column(columnDefinition = "varchar(1000)")
    private String effluentRemark;
}
