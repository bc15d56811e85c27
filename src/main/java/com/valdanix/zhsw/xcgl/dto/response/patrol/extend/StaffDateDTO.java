/*
 * A duration and distance for one day; the all-args constructor takes date, duration and distance
 * in field order.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffDateDTO
 */
@Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class StaffDateDTO implements Serializable {

    private String date;
    private Double duration;
    private Double distance;
}
