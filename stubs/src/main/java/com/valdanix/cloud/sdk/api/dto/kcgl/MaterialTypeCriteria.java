// Stand-in for the inventory (kcgl) server's query of material types.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import lombok.Data;

@Data
public class MaterialTypeCriteria {
    private String tenantId;
}
