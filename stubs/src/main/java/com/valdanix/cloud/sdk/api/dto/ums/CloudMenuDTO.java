// Stand-in for the UMS SDK DTO of a menu with its main function and other functions.
package com.valdanix.cloud.sdk.api.dto.ums;

import java.util.List;

import lombok.Data;

@Data
public class CloudMenuDTO {
    private String id;
    private String systemId;
    private String parentId;
    private String code;
    private String name;
    private String openModeCode;
    private Integer isControlled;
    private Integer isHidden;
    private Integer isWelcomeMenu;
    private Integer orderIndex;
    private CloudFunctionDTO mainFunction;
    private List<CloudFunctionDTO> functions;
}
