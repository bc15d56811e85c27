/*
 * A filter of one tenant and a date-time window. @Builder supplies the only constructor, so there
 * is no no-argument one.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import java.time.LocalDateTime;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskSearchDTO
 */
@Data
@Builder
public class PatrolTaskSearchDTO implements Serializable {

    private String tenantId;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
