package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * BusinessTypeInfoDTO
 */
@Data
public class BusinessTypeInfoDTO implements Serializable {

    private CharSequence name;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private Serializable id;
    private List<MsgPushWayDTO> msgPushWayList;
    private String code;
    private String patrolCode;
    private CharSequence jobClass;
    private Object workElementTypeId;
}
