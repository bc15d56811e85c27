package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultStatisticsQueryDTO extends BaseQuery {

    private Integer compareType;

    private LocalDateTime endTime;

    private LocalDateTime startTime;


    private Integer timeType;

}
