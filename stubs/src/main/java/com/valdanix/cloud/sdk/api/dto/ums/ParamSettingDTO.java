// Stand-in for the UMS SDK DTO of one parameter setting of a parameter type.
package com.valdanix.cloud.sdk.api.dto.ums;

import lombok.Data;

@Data
public class ParamSettingDTO {
    private String id;
    private String parmTypeCode;
    private String parmCode;
    private String parmName;
    private Integer orderIndex;
}
