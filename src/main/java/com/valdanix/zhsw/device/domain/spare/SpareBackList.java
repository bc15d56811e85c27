/*
 * Row model for table zhsw_spare_back_list, pairing a back id, warehouse and spare part with its
 * underway, loss, current, cumulative and inventory counts; the counts are Integer wrappers, so an
 * unset column reads as null rather than zero.
 */
package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok writes accessors and toString here, and callSuper makes equals and hashCode also compare
 * the AbstractBaseModel fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_spare_back_list")
public class SpareBackList extends AbstractBaseModel {

    @TableField("back_id")
    private String backId;

    @TableField("warehouse_id")
    private String warehouseId;

    /**
     * 备品备件编号
     */
    @TableField("spare_part_id")
    private String sparePartId;

    /**
     * 在途数量
     */
    @TableField("underway_count")
    private Integer underwayCount;

    /**
     * 损耗额
     */
    @TableField("loss_count")
    private Integer lossCount;

    /**
     * 本次盘点数量
     */
    @TableField("back_count")
    private Integer backCount;

    /**
     * 累计盘点数量
     */
    @TableField("total_back_count")
    private Integer totalBackCount;

    /**
     * 库存量
     */
    @TableField("inventory_count")
    private Integer inventoryCount;

    /**
     * With exist = false, MyBatis-Plus leaves this out of its generated SQL, so it holds a value
     * only if code or a custom query sets it.
     */
    @TableField(exist = false)
    private String sparePartName;

    @TableField(exist = false)
    private String measuringUnit;
}
