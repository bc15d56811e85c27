// Stand-in for the facility SDK query of facility types.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Set;

import lombok.Data;

@Data
public class FacilityTypeSearchDTO {
    private Set<String> ids;
    private boolean containsDeleted;
}
