package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * MsgPushWayDTO
 */
@Data
public class MsgPushWayDTO implements Serializable {

    private String startTime;
    private String endTime;
    private CharSequence pushWay;
    private CharSequence msgTemplate;
}
