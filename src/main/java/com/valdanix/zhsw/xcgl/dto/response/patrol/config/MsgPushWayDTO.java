/*
 * One push way with a message template and a daily window made of LocalTime values; a start after
 * the end is not rejected here.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.time.LocalDateTime;
import java.time.LocalTime;
import lombok.Data;

import java.io.Serializable;

/**
 * MsgPushWayDTO
 */
@Data
public class MsgPushWayDTO implements Serializable {

    private LocalTime startTime;
    private LocalTime endTime;
    private String pushWay;
    private String msgTemplate;
}
