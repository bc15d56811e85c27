// Stand-in for the facility SDK extend field of a facility type (a key of the facilities' data JSON).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class ExtendFieldDTO {
    private String key;
    private String showKey;
    private String name;
    private Boolean enabled;
    private String importSampleData;
    private ComponentDTO component;
}
