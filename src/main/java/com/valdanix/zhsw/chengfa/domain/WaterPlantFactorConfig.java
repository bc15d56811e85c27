/*
 * Entity for zhsw_water_plant_factor_config, pairing a code with a type string in each row.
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
@Entity(name = "ChengfaWaterPlantFactorConfig")
@Table(name = WaterPlantFactorConfig.TABLE_NAME)
@TableName(WaterPlantFactorConfig.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class WaterPlantFactorConfig extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_water_plant_factor_config";
    @TableField("code")
    @Column(columnDefinition = "varchar(255)")
    private String code;

    @TableField("type")
    @Column(columnDefinition = "varchar(255)")
    private String type;

//FIELDS
}
