/*
 * Filter for daily plans by parent week plan and system code.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainPlanDaySearchDTO
 */
@Data
public class MaintainPlanDaySearchDTO implements Serializable {

    /**
     * Typed Serializable, so any serializable id value, e.g. a String or a Long, can be passed.
     */
    private Serializable planWeekId;
    private String systemCode;
}
