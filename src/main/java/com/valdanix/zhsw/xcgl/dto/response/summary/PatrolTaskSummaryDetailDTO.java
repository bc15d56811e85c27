/*
 * Serializable name-and-count pair. Lombok adds no-argument and all-argument constructors, the
 * latter taking name then count.
 */
package com.valdanix.zhsw.xcgl.dto.response.summary;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskSummaryDetailDTO
 */
@Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class PatrolTaskSummaryDetailDTO implements Serializable {

    private String name;
    private Integer count;
}
