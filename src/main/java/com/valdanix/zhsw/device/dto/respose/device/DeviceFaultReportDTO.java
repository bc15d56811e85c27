/*
 * Carries a fault report: the reporting user, org and phone, the fault and device it is about, the
 * reason, and its generation, start and end times, each written and read as yyyy-MM-dd HH:mm:ss in
 * GMT+8.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.BaseDTO;
import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Device fault report as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultReportDTO extends BaseDTO {

    private String deviceId;

    private String orgId;

    private String phone;

    private String userId;

    private String userName;

    private String orgName;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime generationTime;

    /**
     * DeviceFaultDTO holds such a report in its reportDTO field.
     */
    private String faultId;

    private String deviceCode;

    private String deviceName;

    private String reason;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
}
