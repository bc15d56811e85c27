package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *
 * @TableName zhsw_device_part
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value ="zhsw_device_part")
public class DevicePart extends AbstractBaseModel {

    /**
     * 主设备id
     */
    @TableField(value = "master_device_id")
    private String masterDeviceId;

    /**
     * 部件id
     */
    @TableField(value = "part_id")
    private String partId;

}
