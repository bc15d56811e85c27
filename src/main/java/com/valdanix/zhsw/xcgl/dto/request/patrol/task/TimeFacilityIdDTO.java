/*
 * Adds one facility id to BaseQuery; equality and hash code also compare the BaseQuery fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TimeFacilityIdDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TimeFacilityIdDTO extends BaseQuery {

    private String facilityId;
}
