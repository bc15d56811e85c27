// Stand-in for the facility SDK area (a partition of the network).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class AreaVO {
    private String id;
    private String parentId;
    private String name;
}
