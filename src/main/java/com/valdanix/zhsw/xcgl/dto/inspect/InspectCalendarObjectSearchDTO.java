/*
 * Query criteria for calendar objects, holding a tenant and calendar ids.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import lombok.Data;

import java.util.Set;

/**
 * 巡检日历对象查询DTO
 */
@Data
public class InspectCalendarObjectSearchDTO {

    private String tenantId;

    /**
     * Being a Set, duplicate calendar ids collapse into one.
     */
    private Set<String> calendarIds;
}
