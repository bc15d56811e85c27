/*
 * Maps a drainage repair record onto its own table, adding a count and a pipe repair quantity to
 * the inherited MaintainRepair fields.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-排水
 */
@Entity(name = "zhsw_custom_maintain_repair_drainage")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_drainage", comment = "维修-排水")
@TableName(MaintainRepairDrainage.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairDrainage extends MaintainRepair {
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_drainage";

    @Column(columnDefinition = "int comment '数量'")
    private Integer count;

    /**
     * decimal(10,2) keeps eight digits before the point and two after, so 12345678.99 fits but
     * 123456789.00 does not.
     */
    @Column(columnDefinition = "decimal(10,2) comment '管网维修工程量'")
    private BigDecimal pipeMaintenance;
}
