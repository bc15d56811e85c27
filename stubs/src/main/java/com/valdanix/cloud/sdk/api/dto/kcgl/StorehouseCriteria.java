// Stand-in for the inventory (kcgl) server's query of storehouses.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import lombok.Data;

@Data
public class StorehouseCriteria {
    private String tenantId;
    private Integer page;
    private Integer size;
}
