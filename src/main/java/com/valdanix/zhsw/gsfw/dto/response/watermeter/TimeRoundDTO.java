/*
 * Lombok @Data generates accessors for both Date bounds.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import lombok.Data;

import java.util.Date;

/**
 * 最大最小时间实体类
 */
@Data
public class TimeRoundDTO {
    private Date maxTime;
    private Date minTime;
}
