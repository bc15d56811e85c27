// Stand-in for the facility SDK filter of an id-to-name map.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Set;

import lombok.Data;

@Data
public class FacilityMapSdkFilterDTO {
    private String tenantId;
    private Set<String> ids;
    private String typeCode;
}
