package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.BaseDTO;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultReportDTO extends BaseDTO {

    private String deviceId;

    private String orgId;

    private String phone;

    private String userId;

    private String userName;

    private String orgName;

    private LocalDateTime generationTime;

    private String faultId;

    private String deviceCode;

    private String deviceName;

    private String reason;

    private LocalDateTime startTime;

    private LocalDateTime endTime;
}
