/*
 * Describes one business type: its identity, codes and timestamps, the push ways set up for its
 * messages, and whether approval is switched on.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * BusinessTypeInfoDTO
 */
@Data
public class BusinessTypeInfoDTO implements Serializable {

    private String name;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String id;
    private List<MsgPushWayDTO> msgPushWayList;
    private String code;
    private String patrolCode;
    private String jobClass;
    /**
     * A Boolean object, so null is possible besides true and false, and callers must handle null
     * explicitly.
     */
    private Boolean openApproval;
    private String systemCode;
    private String workElementTypeId;
}
