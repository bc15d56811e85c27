/*
 * Carries one status-change record of a device, as listed in DeviceExtendDTO.records. The codes
 * relationType, status and statusType each have a matching *Name field with display text, and
 * pushTime is written and read as yyyy-MM-dd HH:mm:ss in GMT+8.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import java.time.LocalDateTime;
import com.valdanix.zhsw.device.dto.BaseDTO;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Device update record as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceUpdateRecordDTO extends BaseDTO {

    private String deviceId;

    private Integer relationType;

    private Integer status;

    private Integer statusType;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime pushTime;

    private String relationId;

    private String relationTypeName;

    private String statusName;

    private String statusTypeName;

    private String deviceCode;
}
