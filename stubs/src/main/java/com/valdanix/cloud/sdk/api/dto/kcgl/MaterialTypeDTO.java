// Stand-in for the inventory (kcgl) server's material type.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import lombok.Data;

@Data
public class MaterialTypeDTO {
    private Long id;
    private Long parentId;
    private String code;
    private String name;
}
