// Stand-in for the inventory (kcgl) server's storehouse.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import lombok.Data;

@Data
public class StorehouseDTO {
    private Long id;
    private String name;
    private String deptId;
}
