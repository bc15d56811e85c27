// Stand-in for the jcyj client library's query of the facility alarm ranking (cockpit).
package com.valdanix.cloud.zhsw.jcyj.dto.request.cockpit;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class FacilityWarnReqDTO {

    private String tenantId;

    /** yyyy-MM-dd[ HH:mm:ss] */
    private String startTime;

    private String endTime;

    /** facility type code, e.g. pump_station */
    private String facilityTypeCode;

    /** rain/sewage class of the facility (the facility's extend data key facilityClassCode); null: all */
    private Integer facilityClassCode;
}
