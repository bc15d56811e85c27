/*
 * Entity for zhsw_water_plant_standard_code: a code together with the id of the user who last
 * updated it and the time of that update.
 */
package com.valdanix.zhsw.chengfa.domain;

import java.time.LocalDateTime;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The entity name and the table name both come from TABLE_NAME; equality includes superclass
 * fields.
 */
@Data
@Entity(name = WaterPlantStandardCode.TABLE_NAME)
@TableName(WaterPlantStandardCode.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardCode extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_water_plant_standard_code";
    @TableField("update_user_id")
    @Column(columnDefinition = "varchar(255)")
    private String updateUserId;
    /**
     * A separate datetime column; nothing in this class sets it together with updateUserId.
     */
    @TableField("last_update_time")
    @Column(columnDefinition = "datetime")
    private LocalDateTime lastUpdateTime;

    @TableField("code")
    @Column(columnDefinition = "varchar(255)")
    private String code;
//FIELDS
}
