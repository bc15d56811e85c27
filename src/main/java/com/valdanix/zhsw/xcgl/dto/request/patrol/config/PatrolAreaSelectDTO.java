/*
 * Selection input for inspection areas by id set, coordinate type and business type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.util.Set;

import lombok.Data;

@Data
public class PatrolAreaSelectDTO {

    private Set<String> ids;

    private String coordType;

    private String businessTypeId;
}
