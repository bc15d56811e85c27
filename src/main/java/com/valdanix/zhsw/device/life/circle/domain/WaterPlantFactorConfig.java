/*
 * Entity for a water plant factor, made up of a code, a name and a type, each stored as
 * varchar(255).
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
 * 水厂因子配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = WaterPlantFactorConfig.TABLE_NAME)
@Table(name = WaterPlantFactorConfig.TABLE_NAME)
@TableName(WaterPlantFactorConfig.TABLE_NAME)
public class WaterPlantFactorConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_water_plant_factor_config";

    /**
     * Factor code. The column definition declares no unique constraint, so duplicate codes are not
     * rejected at this level.
     */
    @TableField("code")
    @Column(columnDefinition = "varchar(255) comment '因子编码'")
    private String code;

    @TableField("name")
    @Column(columnDefinition = "varchar(255) comment '因子名称'")
    private String name;

    /**
     * The type is varchar here, unlike the integer type columns of the maintenance entities, so
     * its values are compared as strings.
     */
    @TableField("type")
    @Column(columnDefinition = "varchar(255) comment '类型'")
    private String type;
}
