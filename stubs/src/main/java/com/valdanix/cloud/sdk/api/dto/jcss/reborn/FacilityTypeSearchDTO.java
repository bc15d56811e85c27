// Stand-in for the facility SDK query of facility types.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Collection;

import lombok.Data;

@Data
public class FacilityTypeSearchDTO {
    private Collection<String> ids;
    private boolean containsDeleted;
}
