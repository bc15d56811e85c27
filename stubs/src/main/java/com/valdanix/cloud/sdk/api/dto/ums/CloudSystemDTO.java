// Stand-in for the UMS SDK DTO of a (sub)system.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class CloudSystemDTO {
    private String id;
    private String systemCode;
    private String systemName;
    private Integer systemType;
    private String website;
    private Integer orderIndex;
}
