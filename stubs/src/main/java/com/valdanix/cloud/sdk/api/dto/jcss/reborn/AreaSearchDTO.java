// Stand-in for the facility SDK query of areas.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Set;

import lombok.Data;

@Data
public class AreaSearchDTO {
    private Set<String> ids;
    private String parentId;
}
