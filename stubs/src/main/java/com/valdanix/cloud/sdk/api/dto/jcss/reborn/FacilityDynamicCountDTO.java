// Stand-in for the facility SDK count of facilities in one group (the grouped keys' values and the count).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class FacilityDynamicCountDTO {
    private Map<String, Object> groups = new HashMap<>();
    private int count;

    /** the value of a grouped key in this group, null when the facilities have none */
    public Object get(String key) {
        return groups.get(key);
    }
}
