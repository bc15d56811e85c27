/*
 * Entity for a detail row of a water plant standard, linked to its parent by standardId and
 * carrying only a name.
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
 * 水厂标准明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = WaterPlantStandardExtend.TABLE_NAME)
@Table(name = WaterPlantStandardExtend.TABLE_NAME)
@TableName(WaterPlantStandardExtend.TABLE_NAME)
public class WaterPlantStandardExtend extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_water_plant_standard_extend";

    /**
     * Parent standard id as varchar. No foreign key is declared here, so the link is kept by
     * whatever writes the rows.
     */
    @TableField("standard_id")
    @Column(columnDefinition = "varchar(255)")
    private String standardId;

    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;
}
