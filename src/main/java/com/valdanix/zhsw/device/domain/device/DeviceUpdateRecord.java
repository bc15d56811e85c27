package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备状态变更记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_device_update_record")
public class DeviceUpdateRecord extends AbstractBaseModel {

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 设备编号
     */
    private String deviceCode;

    /**
     * 状态类型
     */
    private Integer statusType;

    /**
     * 变更状态
     */
    private Integer status;

    /**
     * 关联业务类型
     */
    private Integer relationType;

    /**
     * 关联业务id
     */
    private String relationId;

    /**
     * 推送时间
     */
    private LocalDateTime pushTime;
}
