// Stand-in for the facility SDK parameter (a dictionary entry of a parameter type).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class ParameterDTO {
    private String id;
    private String paramKey;
    private String paramValue;
    private String typeCode;
}
