/*
 * Serializable Lombok holder of tenant and user ids plus a primary id typed only as Serializable,
 * so any serializable key fits.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * ZhswWorkOrderReportDTO
 */
@Data
public class ZhswWorkOrderReportDTO implements Serializable {

    private String tenantId;
    private String userId;
    private Serializable primaryId;
}
