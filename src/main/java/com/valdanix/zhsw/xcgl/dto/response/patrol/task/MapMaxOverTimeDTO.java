package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 巡查对象及其最大巡查时间
 **/
@Data
public class MapMaxOverTimeDTO {

    /**
     * 巡查对象id
     */
    private String objectId;

    /**
     * 最大巡查时间
     */
    private LocalDateTime lastRecordTime;
}
