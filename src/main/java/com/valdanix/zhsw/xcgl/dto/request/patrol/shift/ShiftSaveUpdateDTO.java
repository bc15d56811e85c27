/*
 * Save-or-update payload for a shift: id, name, business type, ownership unit, tenant, and times
 * as strings.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * ShiftSaveUpdateDTO
 */
@Data
public class ShiftSaveUpdateDTO implements Serializable {

    private String tenantId;
    private String startTime;
    private String endTime;
    private String id;
    private String businessTypeId;
    private String name;
    private String ownershipUnit;
    /**
     * Several user ids travel in this one String.
     */
    private String userIdList;
}
