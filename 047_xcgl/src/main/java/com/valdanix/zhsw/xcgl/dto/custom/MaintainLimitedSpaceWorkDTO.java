package com.valdanix.zhsw.xcgl.dto.custom;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainLimitedSpaceWorkDTO
 */
@Data
public class MaintainLimitedSpaceWorkDTO implements Serializable {

    private Object operationTime;
    private String startTime;
    private LocalDateTime endTime;
}
