/*
 * Filters device fault statistics by a start and end time, with an Integer time type and compare
 * type, on top of BaseQuery's paging and permissions.
 */
package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;
import java.time.LocalDateTime;
import com.fasterxml.jackson.annotation.JsonFormat;
import org.springframework.format.annotation.DateTimeFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Query of device fault statistics records: the filters its list and page read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultStatisticsQueryDTO extends BaseQuery {

    private Integer compareType;

    /**
     * Both times use one pattern for JSON bodies and request parameters, so they bind the same way
     * from either.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    private Integer timeType;
}
