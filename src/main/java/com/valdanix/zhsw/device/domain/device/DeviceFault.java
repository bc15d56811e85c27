package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备故障
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_device_fault")
public class DeviceFault extends AbstractBaseModel {

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 设备编号
     */
    private String deviceCode;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 所属设施id
     */
    private String facilityId;

    /**
     * 故障来源
     */
    private Integer faultSource;

    /**
     * 故障原因
     */
    private String reason;

    /**
     * 故障开始时间
     */
    private LocalDateTime startTime;

    /**
     * 故障结束时间
     */
    private LocalDateTime endTime;

    /**
     * 故障状态
     */
    private Integer status;

    /**
     * 关联工单的任务配置id
     */
    private String relationId;

    /**
     * 上报人id
     */
    private String userId;
}
