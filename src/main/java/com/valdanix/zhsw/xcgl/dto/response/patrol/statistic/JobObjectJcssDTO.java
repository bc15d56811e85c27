/*
 * Links a job object id to a facility id and a facility type id.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

@Data
public class JobObjectJcssDTO {

    private String jobObjectId;
    private String facilityId;
    private String facilityTypeId;
}
