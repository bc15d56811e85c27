/*
 * Maps one row of zhsw_warehouse_inventory, the stock count of one spare part in one warehouse,
 * and carries extra display fields that are not columns of this table.
 */
package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 仓库库存
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_warehouse_inventory")
public class WarehouseInventory extends AbstractBaseModel {

    /**
     * 备品备件编号
     */
    @TableField("spare_part_id")
    private String sparePartId;

    /**
     * 仓库编号
     */
    @TableField("warehouse_id")
    private String warehouseId;

    /**
     * 库存量
     */
    @TableField("inventory_count")
    private Integer inventoryCount;

    /**
     * Like the fields marked exist = false below, this is skipped by MyBatis-Plus insert, update
     * and select SQL, so saving the entity never writes it.
     */
    @TableField(exist = false)
    private String deviceTypeId;
    /**
     * 备品备件计量单位
     */
    @TableField(exist = false)
    private String measuringUnit;

    @TableField(exist = false)
    private String sparePartCode;
    /**
     * 备品备件名称
     */
    @TableField(exist = false)
    private String sparePartName;

    @TableField(exist = false)
    private String provider;
}
