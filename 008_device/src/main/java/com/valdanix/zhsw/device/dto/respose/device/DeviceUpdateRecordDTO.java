package com.valdanix.zhsw.device.dto.respose.device;

import java.time.LocalDateTime;
import java.time.LocalDateTime;
import com.valdanix.zhsw.device.dto.BaseDTO;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceUpdateRecordDTO extends BaseDTO {

    private String deviceId;

    private Integer relationType;

    private Integer status;

    private Integer statusType;

    private LocalDateTime pushTime;

    private String relationId;


    private String relationTypeName;

    private String statusName;

    private String statusTypeName;

    private String deviceCode;
}
