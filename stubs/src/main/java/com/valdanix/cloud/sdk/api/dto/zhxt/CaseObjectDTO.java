// Stand-in for the case (zhxt) server's object (facility, device) a case is about.
package com.valdanix.cloud.sdk.api.dto.zhxt;

import lombok.Data;

@Data
public class CaseObjectDTO {
    private String objId;
    private String objName;
    private String rootFacilityId;
}
