/*
 * Holds one warehouse's safety-stock settings for one spare part in
 * zhsw_warehouse_inventory_config: upper and lower limits plus reminder flag, message type and
 * template. Unlike WarehouseInventory, every field here maps to a column, and the Integer and
 * Boolean wrappers read as null when the column is empty.
 */
package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok adds accessors and an equals/hashCode that includes the base class fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_warehouse_inventory_config")
public class WarehouseInventoryConfig extends AbstractBaseModel {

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
     * 安全库存上限
     */
    @TableField("upper_limit")
    private Integer upperLimit;
    /**
     * 安全库存下限
     */
    @TableField("lower_limit")
    private Integer lowerLimit;

    /**
     * 是否发送提醒
     */
    @TableField("is_messaged")
    private Boolean isMessaged;

    /**
     * 消息类型
     */
    @TableField("message_type")
    private Integer messageType;

    /**
     * 消息模板
     */
    @TableField("message_template")
    private String messageTemplate;
}
