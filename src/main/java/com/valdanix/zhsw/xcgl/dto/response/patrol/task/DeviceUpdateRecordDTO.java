/*
 * One device status push: the device id, its status and status type, the push time, and the
 * related object by type and id, within a tenant and a user.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * DeviceUpdateRecordDTO
 */
@Data
public class DeviceUpdateRecordDTO implements Serializable {

    private String deviceId;
    private Integer status;
    private Integer statusType;
    private Integer relationType;
    private LocalDateTime pushTime;
    private String relationId;
    private String tenantId;
    private String userId;
}
