/*
 * Search criteria for an inspection calendar, filtered by tenant, theme and cycle over a start and
 * end date.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import java.time.LocalDate;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectCalendarSearchDTO
 */
@Data
public class InspectCalendarSearchDTO implements Serializable {

    private String tenantId;
    private String themeId;
    private String cycle;
    /**
     * Both dates bind from request parameters only in yyyy-MM-dd form; other layouts fail to
     * convert.
     */
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
}
