package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备与监测项的关系
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_device_item_relation")
public class DeviceItemRelation extends AbstractBaseModel {

    /**
     * 设备编号
     */
    private String deviceCode;

    /**
     * 监测项id
     */
    private String itemId;
}
