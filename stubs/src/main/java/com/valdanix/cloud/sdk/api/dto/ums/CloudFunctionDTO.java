// Stand-in for the UMS SDK DTO of a function (a page or an action of a menu).
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class CloudFunctionDTO {
    private String id;
    private String code;
    private String name;
    private String uri;
    private String goalSystemId;
    private Integer orderIndex;
}
