/*
 * JPA and MyBatis-Plus entity for bus repair records. It adds no columns, so every mapped field is
 * inherited from MaintainRepair, and only its table name and table comment differ.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-公交
 */
@Entity(name = "zhsw_custom_maintain_repair_bus")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_bus", comment = "维修-公交")
@TableName(MaintainRepairBus.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairBus extends MaintainRepair {
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_bus";
}
