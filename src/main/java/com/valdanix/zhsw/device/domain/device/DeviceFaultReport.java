package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 *
 * @TableName zhsw_device_fault_report
 */
@TableName(value ="zhsw_device_fault_report")
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultReport extends AbstractBaseModel {

    /**
     * 故障生成时间
     */
    @TableField(value = "generation_time")
    private LocalDateTime generationTime;

    /**
     * 故障表id
     */
    @TableField(value = "fault_id")
    private String faultId;
}
