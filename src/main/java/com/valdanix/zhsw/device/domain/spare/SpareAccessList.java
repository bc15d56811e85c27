package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *
 * @TableName zhsw_spare_access_list
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value ="zhsw_spare_access_list")
public class SpareAccessList extends AbstractBaseModel {

    /**
     * 出入库申请的id
     */
    @TableField(value = "access_id")
    private String accessId;

    /**
     * 备品备件id
     */
    @TableField(value = "spare_part_id")
    private String sparePartId;

    /**
     * 仓库id 出库时不存在
     */
    @TableField(value = "warehouse_id")
    private String warehouseId;

    /**
     * 申请出库/入库数量
     */
    @TableField(value = "app_count")
    private Integer appCount;

    /**
     * 累计入库/出库数量
     */
    @TableField(value = "total_app_count")
    private Integer totalAppCount;

    /**
     * 现有库存
     */
    @TableField(value = "inventory_count")
    private Integer inventoryCount;

    /**
     * 备件名称
     */
    @TableField(exist = false)
    private String sparePartName;

    /**
     * 计量单位
     */
    @TableField(exist = false)
    private String measuringUnit;

    /**
     * 出库量
     */
    @TableField(exist = false)
    private Integer holdCount;

    /**
     * 归还量
     */
    @TableField(exist = false)
    private Integer backHoldCount;

    /**
     * 入库量，用于出库
     */
    @TableField(value = "last_app_count")
    private Integer lastAppCount;
}
