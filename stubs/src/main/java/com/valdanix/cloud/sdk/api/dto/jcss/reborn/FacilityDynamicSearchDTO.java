// Stand-in for the facility SDK query of facility counts grouped by attribute keys.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Set;

import lombok.Data;

@Data
public class FacilityDynamicSearchDTO {
    private String typeCode;
    private Set<String> groupKeys;
}
