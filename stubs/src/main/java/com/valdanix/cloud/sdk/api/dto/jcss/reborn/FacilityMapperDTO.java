// Stand-in for the facility SDK condition on an extend-data key (operator =, !=, in, like).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class FacilityMapperDTO {
    private String key;
    private String operator;
    private Object value;
}
