/*
 * A date string with a Long count; the all-args constructor takes (date, count), so the field
 * order is its signature.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * PatrolStatisticGroupDTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PatrolStatisticGroupDTO implements Serializable {

    private String date;
    private Long count;
}
