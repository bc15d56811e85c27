/*
 * One handling step of a repair or upkeep job: who acted, when, on which job, with what status and
 * remark.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修保养处理日志
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceMaintenanceDealLogDTO extends BaseDTO {
    /**
     * Numeric status. statusName and dealUserName hold the display text for it and for the
     * handler.
     */
    private Integer status;
    private String dealUserId;
    private String maintenanceId;
    private LocalDateTime dealTime;
    private String remark;
    private String statusName;
    private String dealUserName;
}
