/*
 * Entity for zhsw_water_plant_standard_extend: rows tied to a standard by standardId, each with an
 * integer type, a code, a name, and relationSymbol and symbol texts.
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
@Entity(name = "ChengfaWaterPlantStandardExtend")
@Table(name = WaterPlantStandardExtend.TABLE_NAME)
@TableName(WaterPlantStandardExtend.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardExtend extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_water_plant_standard_extend";
    /**
     * A plain varchar with no mapped relation, so several rows can carry the same standardId.
     */
    @TableField("standard_id")
    @Column(columnDefinition = "varchar(255)")
    private String standardId;
    @TableField("type")
    @Column(columnDefinition = "int")
    private Integer type;

    @TableField("code")
    @Column(columnDefinition = "varchar(255)")
    private String code;

    @TableField("relation_symbol")
    @Column(columnDefinition = "varchar(255)")
    private String relationSymbol;

    /**
     * Stored as free text of at most 255 characters, like relationSymbol.
     */
    @TableField("symbol")
    @Column(columnDefinition = "varchar(255)")
    private String symbol;

    @TableField("name")
    @Column(columnDefinition = "varchar(255)")
    private String name;
//FIELDS
}
