/*
 * Holds a water plant's standard record: its code, plant type, the last updating user and
 * free-text intake and effluent remarks. MyBatis-Plus maps it through TABLE_NAME and the
 * field-level column names, and JPA column definitions give the types and lengths for schema
 * generation.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "ChengfaWaterPlantStandard")
@Table(name = "zhsw_water_plant_standard")
@TableName(value = WaterPlantStandard.TABLE_NAME)
public class WaterPlantStandard extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME = "zhsw_water_plant_standard";

    @TableField(value = "water_plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterPlantId;

    @TableField(value = "code")
    @Column(columnDefinition = "varchar(50) comment '编码'")
    private String code;

    @TableField(value = "water_plant_type")
    @Column(columnDefinition = "varchar(50) comment '水厂类型'")
    private String waterPlantType;

    @TableField(value = "update_user_id")
    @Column(columnDefinition = "varchar(50) comment '更新人'")
    private String updateUserId;

    @TableField(value = "intake_remark")
    @Column(columnDefinition = "varchar(1000) comment '进水备注'")
    private String intakeRemark;

    @TableField(value = "effluent_remark")
    @Column(columnDefinition = "varchar(1000) comment '出水备注'")
    private String effluentRemark;
}
